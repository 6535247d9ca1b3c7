/*
 * Keeps typed references to the views of the activity_pricing_plans layout, so callers can use
 * each view directly instead of looking it up by id. A caller gets an instance from either inflate
 * method, which inflates the layout and passes the new tree to bind, or calls bind on a tree it
 * already holds. bind resolves every required id in a fixed order inside a labelled block. The
 * first lookup that yields null jumps past the constructor call to a NullPointerException that
 * names that id. An instance therefore exists only when all 43 views were found and the root is a
 * CoordinatorLayout, and every field then stays fixed for the instance's life.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** @noinspection ALL*/
public final class ActivityPricingPlansBinding implements ViewBinding {
  /**
   * Reachable only through getRoot. Its static type is CoordinatorLayout because bind casts the
   * root it receives. Every public field points at a descendant of this view, so keeping the
   * binding alive also keeps the whole view tree referenced.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is assigned once, by the constructor, and is non-null, because bind builds
   * an instance only after the lookup for every id has succeeded. Callers therefore need no null
   * checks on any of these references.
   */
  @NonNull
  public final ImageButton buttonClose;

  /**
   * Declared as MaterialButton, while buttonGetPremium and buttonSubscriptions are plain Button.
   * The view with this id must therefore be a MaterialButton or a subclass, or the assignment in
   * bind fails with a ClassCastException.
   */
  @NonNull
  public final MaterialButton buttonCouponApply;

  @NonNull
  public final Button buttonGetPremium;

  @NonNull
  public final Button buttonSubscriptions;

  @NonNull
  public final MaterialCardView cardViewAffiliateAnnualPlan;

  @NonNull
  public final MaterialCardView cardViewAffiliateMonthlyPlan;

  @NonNull
  public final MaterialCardView cardViewAnnualPlan;

  @NonNull
  public final MaterialCardView cardViewDiscountCoupon;

  @NonNull
  public final MaterialCardView cardViewMonthlyPlan;

  /**
   * This is the editable field itself; textInputLayoutCoupon holds the TextInputLayout as a
   * separate reference. Text is read and written here, while state that TextInputLayout provides,
   * such as its error text, is set through that other field.
   */
  @NonNull
  public final TextInputEditText editTextCoupon;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final RelativeLayout layoutContent;

  /**
   * Typed as the androidx LinearLayoutCompat, unlike the LinearLayout fields. The two classes are
   * unrelated ViewGroup subclasses, so the layout must declare the matching class for each of
   * these ids or bind throws on the cast.
   */
  @NonNull
  public final LinearLayoutCompat linearLayoutAffiliateSignatures;

  @NonNull
  public final LinearLayout linearLayoutBadgeAnnual;

  @NonNull
  public final LinearLayout linearLayoutBadgeMonthly;

  @NonNull
  public final LinearLayoutCompat linearLayoutButtonGetPremium;

  @NonNull
  public final LinearLayout linearLayoutDiscountCoupon;

  @NonNull
  public final LinearLayout linearLayoutNoAds;

  @NonNull
  public final LinearLayoutCompat linearLayoutSignatures;

  @NonNull
  public final LinearLayout linearLayoutTrialInfo;

  @NonNull
  public final LinearLayout linearLayoutUpgradeInfo;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final ScrollView scrollViewPlans;

  @NonNull
  public final TextInputLayout textInputLayoutCoupon;

  @NonNull
  public final TextView textViewAffiliateAnnualLastValue;

  @NonNull
  public final TextView textViewAffiliateAnnualSave;

  @NonNull
  public final TextView textViewAffiliateAnnualTitle;

  @NonNull
  public final TextView textViewAffiliateAnnualValue;

  @NonNull
  public final TextView textViewAffiliateMonthlySave;

  @NonNull
  public final TextView textViewAffiliateMonthlyTitle;

  @NonNull
  public final TextView textViewAffiliateMonthlyValue;

  @NonNull
  public final TextView textViewAnnualLastValue;

  @NonNull
  public final TextView textViewAnnualSave;

  @NonNull
  public final TextView textViewAnnualTitle;

  @NonNull
  public final TextView textViewAnnualValue;

  @NonNull
  public final TextView textViewAnnualValueMonthly;

  @NonNull
  public final TextView textViewDiscountCouponMessage;

  @NonNull
  public final TextView textViewMonthlyLastValue;

  @NonNull
  public final TextView textViewMonthlyTitle;

  @NonNull
  public final TextView textViewMonthlyValue;

  @NonNull
  public final ImageView viewBgGradient;

  @NonNull
  public final ImageView viewBgWave;

  /**
   * Typed only as View, so callers get just the View methods unless they cast it themselves.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Private, so instances come only from bind. It stores each argument without checking it and
   * relies on bind to pass views that were found. Many parameters share the TextView type, so the
   * argument list in bind must follow this parameter order exactly: swapping two of them would
   * still compile but would silently wire the wrong text view to a field.
   */
  private ActivityPricingPlansBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull MaterialButton buttonCouponApply,
      @NonNull Button buttonGetPremium, @NonNull Button buttonSubscriptions,
      @NonNull MaterialCardView cardViewAffiliateAnnualPlan,
      @NonNull MaterialCardView cardViewAffiliateMonthlyPlan,
      @NonNull MaterialCardView cardViewAnnualPlan,
      @NonNull MaterialCardView cardViewDiscountCoupon,
      @NonNull MaterialCardView cardViewMonthlyPlan, @NonNull TextInputEditText editTextCoupon,
      @NonNull TextView headerTitle, @NonNull RelativeLayout layoutContent,
      @NonNull LinearLayoutCompat linearLayoutAffiliateSignatures,
      @NonNull LinearLayout linearLayoutBadgeAnnual,
      @NonNull LinearLayout linearLayoutBadgeMonthly,
      @NonNull LinearLayoutCompat linearLayoutButtonGetPremium,
      @NonNull LinearLayout linearLayoutDiscountCoupon, @NonNull LinearLayout linearLayoutNoAds,
      @NonNull LinearLayoutCompat linearLayoutSignatures,
      @NonNull LinearLayout linearLayoutTrialInfo, @NonNull LinearLayout linearLayoutUpgradeInfo,
      @NonNull ProgressBar progressBarLoading, @NonNull ScrollView scrollViewPlans,
      @NonNull TextInputLayout textInputLayoutCoupon,
      @NonNull TextView textViewAffiliateAnnualLastValue,
      @NonNull TextView textViewAffiliateAnnualSave,
      @NonNull TextView textViewAffiliateAnnualTitle,
      @NonNull TextView textViewAffiliateAnnualValue,
      @NonNull TextView textViewAffiliateMonthlySave,
      @NonNull TextView textViewAffiliateMonthlyTitle,
      @NonNull TextView textViewAffiliateMonthlyValue, @NonNull TextView textViewAnnualLastValue,
      @NonNull TextView textViewAnnualSave, @NonNull TextView textViewAnnualTitle,
      @NonNull TextView textViewAnnualValue, @NonNull TextView textViewAnnualValueMonthly,
      @NonNull TextView textViewDiscountCouponMessage,
      @NonNull TextView textViewMonthlyLastValue, @NonNull TextView textViewMonthlyTitle,
      @NonNull TextView textViewMonthlyValue, @NonNull ImageView viewBgGradient,
      @NonNull ImageView viewBgWave, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonCouponApply = buttonCouponApply;
    this.buttonGetPremium = buttonGetPremium;
    this.buttonSubscriptions = buttonSubscriptions;
    this.cardViewAffiliateAnnualPlan = cardViewAffiliateAnnualPlan;
    this.cardViewAffiliateMonthlyPlan = cardViewAffiliateMonthlyPlan;
    this.cardViewAnnualPlan = cardViewAnnualPlan;
    this.cardViewDiscountCoupon = cardViewDiscountCoupon;
    this.cardViewMonthlyPlan = cardViewMonthlyPlan;
    this.editTextCoupon = editTextCoupon;
    this.headerTitle = headerTitle;
    this.layoutContent = layoutContent;
    this.linearLayoutAffiliateSignatures = linearLayoutAffiliateSignatures;
    this.linearLayoutBadgeAnnual = linearLayoutBadgeAnnual;
    this.linearLayoutBadgeMonthly = linearLayoutBadgeMonthly;
    this.linearLayoutButtonGetPremium = linearLayoutButtonGetPremium;
    this.linearLayoutDiscountCoupon = linearLayoutDiscountCoupon;
    this.linearLayoutNoAds = linearLayoutNoAds;
    this.linearLayoutSignatures = linearLayoutSignatures;
    this.linearLayoutTrialInfo = linearLayoutTrialInfo;
    this.linearLayoutUpgradeInfo = linearLayoutUpgradeInfo;
    this.progressBarLoading = progressBarLoading;
    this.scrollViewPlans = scrollViewPlans;
    this.textInputLayoutCoupon = textInputLayoutCoupon;
    this.textViewAffiliateAnnualLastValue = textViewAffiliateAnnualLastValue;
    this.textViewAffiliateAnnualSave = textViewAffiliateAnnualSave;
    this.textViewAffiliateAnnualTitle = textViewAffiliateAnnualTitle;
    this.textViewAffiliateAnnualValue = textViewAffiliateAnnualValue;
    this.textViewAffiliateMonthlySave = textViewAffiliateMonthlySave;
    this.textViewAffiliateMonthlyTitle = textViewAffiliateMonthlyTitle;
    this.textViewAffiliateMonthlyValue = textViewAffiliateMonthlyValue;
    this.textViewAnnualLastValue = textViewAnnualLastValue;
    this.textViewAnnualSave = textViewAnnualSave;
    this.textViewAnnualTitle = textViewAnnualTitle;
    this.textViewAnnualValue = textViewAnnualValue;
    this.textViewAnnualValueMonthly = textViewAnnualValueMonthly;
    this.textViewDiscountCouponMessage = textViewDiscountCouponMessage;
    this.textViewMonthlyLastValue = textViewMonthlyLastValue;
    this.textViewMonthlyTitle = textViewMonthlyTitle;
    this.textViewMonthlyValue = textViewMonthlyValue;
    this.viewBgGradient = viewBgGradient;
    this.viewBgWave = viewBgWave;
    this.viewDivider = viewDivider;
  }

  /**
   * Returns the exact object that bind received, which is the top of the tree holding every
   * referenced view. This is the view a caller must display or attach for the fields' views to be
   * on screen.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. The root gets no layout parameters from a container and is
   * not attached anywhere, so the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityPricingPlansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPricingPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching. With true, LayoutInflater.inflate returns the parent
    // instead of the inflated root, and bind would then receive the wrong view. A non-null parent
    // still supplies the root's LayoutParams here, before the root is added by hand below.
    View root = inflater.inflate(R.layout.activity_pricing_plans, parent, false);
    // parent may be null only when attachToParent is false. With true and a null parent, addView
    // is called on null and throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root comes straight from the layout file, so bind's checks are what catch a mismatch
    // between this class and the layout in ids or widget classes. Any exception from bind reaches
    // the caller of inflate unchanged.
    return bind(root);
  }

  /**
   * Can also be called on a tree inflated elsewhere, provided it carries the same ids and classes.
   * The checks run in field declaration order. For example, if both buttonClose and viewDivider
   * are missing, the exception names buttonClose because its lookup comes first.
   */
  @NonNull
  public static ActivityPricingPlansBinding bind(@NonNull View rootView) {
    // Declared outside the block so it survives a break. Each step writes its id here before the
    // lookup, so after a failed lookup it still holds the id that failed, ready for the error
    // message.
    int id;
    // Each break missingId leaves the block at its closing brace and skips the return. Execution
    // that reaches the code after the block therefore always means one lookup returned null.
    missingId: {
      id = R.id.buttonClose;
      // findChildViewById searches under rootView for the id and returns null when nothing
      // matches. The result is cast to the variable's declared type at this assignment, so a view
      // of the wrong class throws ClassCastException here rather than taking the null path.
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonCouponApply;
      MaterialButton buttonCouponApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonCouponApply == null) {
        break missingId;
      }

      id = R.id.buttonGetPremium;
      Button buttonGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetPremium == null) {
        break missingId;
      }

      id = R.id.buttonSubscriptions;
      Button buttonSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscriptions == null) {
        break missingId;
      }

      id = R.id.cardViewAffiliateAnnualPlan;
      MaterialCardView cardViewAffiliateAnnualPlan = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAffiliateAnnualPlan == null) {
        break missingId;
      }

      id = R.id.cardViewAffiliateMonthlyPlan;
      MaterialCardView cardViewAffiliateMonthlyPlan = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAffiliateMonthlyPlan == null) {
        break missingId;
      }

      id = R.id.cardViewAnnualPlan;
      MaterialCardView cardViewAnnualPlan = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAnnualPlan == null) {
        break missingId;
      }

      id = R.id.cardViewDiscountCoupon;
      MaterialCardView cardViewDiscountCoupon = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDiscountCoupon == null) {
        break missingId;
      }

      id = R.id.cardViewMonthlyPlan;
      MaterialCardView cardViewMonthlyPlan = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMonthlyPlan == null) {
        break missingId;
      }

      id = R.id.editTextCoupon;
      TextInputEditText editTextCoupon = ViewBindings.findChildViewById(rootView, id);
      if (editTextCoupon == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // As with every step, the id is written before the lookup. Moving a lookup ahead of its id
      // assignment would make a failure report the previous step's id.
      id = R.id.linearLayoutAffiliateSignatures;
      LinearLayoutCompat linearLayoutAffiliateSignatures = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAffiliateSignatures == null) {
        break missingId;
      }

      id = R.id.linearLayoutBadgeAnnual;
      LinearLayout linearLayoutBadgeAnnual = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBadgeAnnual == null) {
        break missingId;
      }

      id = R.id.linearLayoutBadgeMonthly;
      LinearLayout linearLayoutBadgeMonthly = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBadgeMonthly == null) {
        break missingId;
      }

      id = R.id.linearLayoutButtonGetPremium;
      LinearLayoutCompat linearLayoutButtonGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButtonGetPremium == null) {
        break missingId;
      }

      id = R.id.linearLayoutDiscountCoupon;
      LinearLayout linearLayoutDiscountCoupon = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDiscountCoupon == null) {
        break missingId;
      }

      id = R.id.linearLayoutNoAds;
      LinearLayout linearLayoutNoAds = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNoAds == null) {
        break missingId;
      }

      id = R.id.linearLayoutSignatures;
      LinearLayoutCompat linearLayoutSignatures = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSignatures == null) {
        break missingId;
      }

      id = R.id.linearLayoutTrialInfo;
      LinearLayout linearLayoutTrialInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTrialInfo == null) {
        break missingId;
      }

      id = R.id.linearLayoutUpgradeInfo;
      LinearLayout linearLayoutUpgradeInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutUpgradeInfo == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.scrollViewPlans;
      ScrollView scrollViewPlans = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewPlans == null) {
        break missingId;
      }

      // Looked up by its own id, independently of editTextCoupon above. Both must exist, and
      // nothing here checks whether one is nested inside the other.
      id = R.id.textInputLayoutCoupon;
      TextInputLayout textInputLayoutCoupon = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCoupon == null) {
        break missingId;
      }

      id = R.id.textViewAffiliateAnnualLastValue;
      TextView textViewAffiliateAnnualLastValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffiliateAnnualLastValue == null) {
        break missingId;
      }

      id = R.id.textViewAffiliateAnnualSave;
      TextView textViewAffiliateAnnualSave = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffiliateAnnualSave == null) {
        break missingId;
      }

      id = R.id.textViewAffiliateAnnualTitle;
      TextView textViewAffiliateAnnualTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffiliateAnnualTitle == null) {
        break missingId;
      }

      id = R.id.textViewAffiliateAnnualValue;
      TextView textViewAffiliateAnnualValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffiliateAnnualValue == null) {
        break missingId;
      }

      id = R.id.textViewAffiliateMonthlySave;
      TextView textViewAffiliateMonthlySave = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffiliateMonthlySave == null) {
        break missingId;
      }

      id = R.id.textViewAffiliateMonthlyTitle;
      TextView textViewAffiliateMonthlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffiliateMonthlyTitle == null) {
        break missingId;
      }

      id = R.id.textViewAffiliateMonthlyValue;
      TextView textViewAffiliateMonthlyValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAffiliateMonthlyValue == null) {
        break missingId;
      }

      id = R.id.textViewAnnualLastValue;
      TextView textViewAnnualLastValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnnualLastValue == null) {
        break missingId;
      }

      id = R.id.textViewAnnualSave;
      TextView textViewAnnualSave = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnnualSave == null) {
        break missingId;
      }

      id = R.id.textViewAnnualTitle;
      TextView textViewAnnualTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnnualTitle == null) {
        break missingId;
      }

      id = R.id.textViewAnnualValue;
      TextView textViewAnnualValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnnualValue == null) {
        break missingId;
      }

      id = R.id.textViewAnnualValueMonthly;
      TextView textViewAnnualValueMonthly = ViewBindings.findChildViewById(rootView, id);
      if (textViewAnnualValueMonthly == null) {
        break missingId;
      }

      id = R.id.textViewDiscountCouponMessage;
      TextView textViewDiscountCouponMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewDiscountCouponMessage == null) {
        break missingId;
      }

      id = R.id.textViewMonthlyLastValue;
      TextView textViewMonthlyLastValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonthlyLastValue == null) {
        break missingId;
      }

      id = R.id.textViewMonthlyTitle;
      TextView textViewMonthlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonthlyTitle == null) {
        break missingId;
      }

      id = R.id.textViewMonthlyValue;
      TextView textViewMonthlyValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonthlyValue == null) {
        break missingId;
      }

      id = R.id.viewBgGradient;
      ImageView viewBgGradient = ViewBindings.findChildViewById(rootView, id);
      if (viewBgGradient == null) {
        break missingId;
      }

      id = R.id.viewBgWave;
      ImageView viewBgWave = ViewBindings.findChildViewById(rootView, id);
      if (viewBgWave == null) {
        break missingId;
      }

      // The declared type is View, so this step can fail only when the id is absent, never on a
      // class mismatch.
      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when every lookup above has succeeded. The cast of rootView happens here,
      // after the child lookups, so a root that is not a CoordinatorLayout throws
      // ClassCastException at this point instead of the missing-id NullPointerException.
      return new ActivityPricingPlansBinding((CoordinatorLayout) rootView, buttonClose,
          buttonCouponApply, buttonGetPremium, buttonSubscriptions, cardViewAffiliateAnnualPlan,
          cardViewAffiliateMonthlyPlan, cardViewAnnualPlan, cardViewDiscountCoupon,
          cardViewMonthlyPlan, editTextCoupon, headerTitle, layoutContent,
          linearLayoutAffiliateSignatures, linearLayoutBadgeAnnual, linearLayoutBadgeMonthly,
          linearLayoutButtonGetPremium, linearLayoutDiscountCoupon, linearLayoutNoAds,
          linearLayoutSignatures, linearLayoutTrialInfo, linearLayoutUpgradeInfo,
          progressBarLoading, scrollViewPlans, textInputLayoutCoupon,
          textViewAffiliateAnnualLastValue, textViewAffiliateAnnualSave,
          textViewAffiliateAnnualTitle, textViewAffiliateAnnualValue,
          textViewAffiliateMonthlySave, textViewAffiliateMonthlyTitle,
          textViewAffiliateMonthlyValue, textViewAnnualLastValue, textViewAnnualSave,
          textViewAnnualTitle, textViewAnnualValue, textViewAnnualValueMonthly,
          textViewDiscountCouponMessage, textViewMonthlyLastValue, textViewMonthlyTitle,
          textViewMonthlyValue, viewBgGradient, viewBgWave, viewDivider);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. The message then
    // identifies the view by the name used in resources rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only viewBgWave were missing, id would hold R.id.viewBgWave at this point
    // and the message would end with that id's resource name. Callers of inflate see this
    // exception too, since inflate returns whatever bind produces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
