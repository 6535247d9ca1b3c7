/*
 * Collects string constants for analytics reporting: screen names, the keys of event parameters,
 * categories, actions, labels and a set of standalone event names. The class has no state and no
 * methods, and every member is a public static final String with a literal value. Screen names are
 * slash-separated paths whose first segment is one of the three CATEGORY values. The PARAM keys
 * name the fields that the CATEGORY, EVENT_ACTION and EVENT_LABEL groups fill. The groups after
 * the labels use a different style: single tokens in CamelCase or snake_case instead of lowercase
 * words separated by spaces.
 */
package br.com.melmera.orcamento.helpers.util;

/**
 * Each field is a static final String set from a literal, which makes it a constant variable in
 * Java terms, so the compiler copies its text into every class that reads it; a changed value
 * takes effect in those classes only after they are recompiled too.
 */
public class AnalyticsConst {

    /**
     * Screen values follow the shape audience / area / detail, with one space on each side of
     * every slash; SCREEN_HOME_ROUTINE_VIEW, for example, splits into dependent, home and routine
     * view. The first segment is always app, parent or dependent.
     */
    public static final String SCREEN_SPLASH = "app / splash";
    public static final String SCREEN_LOGIN = "app / login";
    public static final String SCREEN_PASSWORD_RECOVER = "app / password recover";
    /**
     * Register, custom ad and walkthrough sit under parent, not app like login and password
     * recovery above, so splitting screens by first segment places them on the parent side.
     */
    public static final String SCREEN_REGISTER = "parent / register";
    public static final String SCREEN_CUSTOM_AD = "parent / custom ad";
    public static final String SCREEN_WALKTHROUGH = "parent / walkthrough";
    public static final String SCREEN_PARENTAL_LOGIN = "parent / parental login";
    public static final String SCREEN_PARENTAL_LOGIN_BIOMETRIC = "parent / parental login biometric";
    public static final String SCREEN_HOME_MAIN = "parent / home / menu";
    public static final String SCREEN_FEELINGS = "parent / feelings";
    /**
     * Feelings has two screens, parent / feelings and this dependent one, so the two stay apart
     * when grouped by first segment. The dependent screens run from here through
     * SCREEN_REWARD_DEPENDENT_VIEW.
     */
    public static final String SCREEN_FEELINGS_DEPENDENT = "dependent / feelings";
    public static final String SCREEN_CONFIRM_CLOSE_APP = "dependent / home / close app";
    public static final String SCREEN_HOME_SELECT_ROUTINE = "dependent / home / select routine";
    public static final String SCREEN_HOME_CHOOSE_DEPENDENT = "dependent / home / select dependent";
    public static final String SCREEN_PECS_VIEW = "dependent / pecs / view";
    public static final String SCREEN_HOME_ROUTINE_VIEW_INFO = "dependent / home / routine view info";
    public static final String SCREEN_HOME_ROUTINE_VIEW = "dependent / home / routine view";
    public static final String SCREEN_HOME_ROUTINE_VIEW_COMPLETED = "dependent / home / routine view completed";
    public static final String SCREEN_HOME_ROUTINE_VIEW_CANCEL = "dependent / home / routine view cancel";
    public static final String SCREEN_REWARD_DEPENDENT_VIEW = "dependent / reward / view";
    /**
     * Screens for one kind of item share a middle segment, as pecs does from parent / pecs / list
     * down to parent / pecs / picture crop, so splitting a value on ' / ' yields audience, item
     * and action.
     */
    public static final String SCREEN_DEPENDENT_CREATE = "parent / dependent / create";
    public static final String SCREEN_DEPENDENT_EDIT = "parent / dependent / edit";
    public static final String SCREEN_DEPENDENT_LIST = "parent / depentent / list";
    public static final String SCREEN_DEPENDENT_DELETE = "parent / depentent / delete";
    public static final String SCREEN_DEPENDENT_CREATE_TASKS = "parent / dependent / create tasks";
    public static final String SCREEN_DEPENDENT_PICTURE = "parent / depentent / picture";
    public static final String SCREEN_DEPENDENT_PICTURE_CROP = "parent / depentent / picture crop";
    public static final String SCREEN_PECS_LIST = "parent / pecs / list";
    public static final String SCREEN_PECS_CREATE = "parent / pecs / create";
    public static final String SCREEN_PECS_EDIT = "parent / pecs / edit";
    public static final String SCREEN_PECS_DELETE = "parent / pecs / delete";
    public static final String SCREEN_PECS_STATUS = "parent / pecs / status";
    public static final String SCREEN_PECS_INFO = "parent / pecs / info";
    public static final String SCREEN_PECS_PICTURE = "parent / pecs / picture";
    public static final String SCREEN_PECS_PICTURE_CROP = "parent / pecs / picture crop";
    /**
     * This value and SCREEN_REWARD_DEPENDENT_VIEW differ only in the first segment: parent /
     * reward / view against dependent / reward / view.
     */
    public static final String SCREEN_REWARD_PARENT_VIEW = "parent / reward / view";
    public static final String SCREEN_REWARD_CREATE = "parent / reward / create";
    public static final String SCREEN_REWARD_EDIT = "parent / reward / edit";
    public static final String SCREEN_REWARD_DELETE = "parent / reward / delete";
    public static final String SCREEN_REWARD_PICTURE = "parent / reward / picture";
    public static final String SCREEN_REWARD_PICTURE_CROP = "parent / reward / picture crop";
    public static final String SCREEN_REWARD_INFO = "parent / reward / info";
    public static final String SCREEN_REWARD_STATUS = "parent / reward / status";
    public static final String SCREEN_REWARD_CHANGE_POINTS = "parent / reward / change points";
    public static final String SCREEN_REWARD_REDEEM = "parent / reward / redeen";
    public static final String SCREEN_REPORT_DEPENDENT = "parent / report / select dependent";
    public static final String SCREEN_REPORT_TASKS_LIST = "parent / report / tasks list";
    public static final String SCREEN_REPORT_TASKS_EDIT = "parent / report / tasks edit";
    public static final String SCREEN_PROFILE_PICTURE = "parent / profile / picture";
    public static final String SCREEN_PROFILE_PICTURE_CROP = "parent / profile / picture crop";
    public static final String SCREEN_PROFILE_EDIT = "parent / profile / edit";
    public static final String SCREEN_CHANGE_PASSWORD = "parent / profile / change password";
    public static final String SCREEN_DELETE_ACCOUNT = "parent / delete account";
    /**
     * The settings list value has only two segments, parent / settings list, while the screens
     * reached under settings add a third, as parent / settings / speech rate does.
     */
    public static final String SCREEN_SETTINGS = "parent / settings list";
    public static final String SCREEN_TASK_REMINDER = "parent / settings / task reminder";
    public static final String SCREEN_TASK_REMINDER_SOUND = "parent / settings / task reminder sound";
    public static final String SCREEN_SPEECH_RATE = "parent / settings / speech rate";
    public static final String SCREEN_SELECTLANGUAGE = "parent / settings / select language";
    public static final String SCREEN_CONTACT = "parent / contact";
    /**
     * The manage tasks screens come in pairs such as SCREEN_MANAGE_TASKS_SELECT_DEPENTENT and
     * SCREEN_MANAGE_TASKS_STEP_SELECT_DEPENTENT, whose values differ only by the word step, so
     * each pair reports as two distinct screen names.
     */
    public static final String SCREEN_MANAGE_TASKS_SELECT_DEPENTENT = "parent / manage tasks / select dependent";
    public static final String SCREEN_MANAGE_TASKS_STEP_SELECT_DEPENTENT = "parent / manage tasks / step select dependent";
    public static final String SCREEN_MANAGE_TASKS_SELECT_ROUTINE = "parent / manage tasks / select routine";
    public static final String SCREEN_MANAGE_TASKS_SELECT_TASK = "parent / manage tasks / select task";
    public static final String SCREEN_MANAGE_TASKS_STEP_SELECT_TASK = "parent / manage tasks / step select task";
    public static final String SCREEN_MANAGE_TASKS_TASK_CREATE = "parent / manage tasks / task create";
    public static final String SCREEN_MANAGE_TASKS_TASK_EDIT = "parent / manage tasks / task edit";
    public static final String SCREEN_MANAGE_TASKS_TASK_DISCARD = "parent / manage tasks / task discard";
    public static final String SCREEN_MANAGE_TASKS_ROUTINE_TASK_INFO = "parent / manage tasks / routine task info";
    public static final String SCREEN_MANAGE_TASKS_ROUTINE_TASK_CREATE = "parent / manage tasks / routine task create";
    public static final String SCREEN_MANAGE_TASKS_ROUTINE_TASK_EDIT = "parent / manage tasks / routine task edit";
    public static final String SCREEN_MANAGE_TASKS_ROUTINE_TASK_DELETE = "parent / manage tasks / routine task delete";
    public static final String SCREEN_MANAGE_TASKS_LIST_ROUTINE_TASKS = "parent / manage tasks / routine task list";
    public static final String SCREEN_TASKSROUTINE_LIST = "parent / task / task routine list";
    public static final String SCREEN_TASKROUTINE_CREATE = "parent / task / task routine create";
    public static final String SCREEN_TASKROUTINE_EDIT = "parent / task / task routine edit";
    public static final String SCREEN_TASKROUTINE_RESET = "parent / task / task routine reset";
    public static final String SCREEN_TASKROUTINE_DELETE = "parent / task / task routine delete";
    public static final String SCREEN_TASKSROUTINE_STATUS = "parent / task / task routine status";
    /**
     * Holds the same text as SCREEN_TASKROUTINE_RESET. Java interns equal string literals, so both
     * fields even refer to one String object, and no comparison by value or by reference can tell
     * which field a caller used.
     */
    public static final String SCREEN_TASKSROUTINE_RESET = "parent / task / task routine reset";
    public static final String SCREEN_TASKSROUTINE_INFO = "parent / task / task routine info";
    public static final String SCREEN_TASKSROUTINE_PICTURE = "parent / task / task routine picture";
    public static final String SCREEN_TASKSROUTINE_PICTURE_CROP = "parent / task / task routine picture crop";
    /**
     * Routine screens differ from the task routine screens above in the middle segment, routine
     * against task, as parent / routine / routine list does against parent / task / task routine
     * list.
     */
    public static final String SCREEN_ROUTINE_LIST = "parent / routine / routine list";
    public static final String SCREEN_ROUTINE_CREATE = "parent / routine / routine create";
    public static final String SCREEN_ROUTINE_EDIT = "parent / routine / routine edit";
    public static final String SCREEN_ROUTINE_STATUS = "parent / routine / routine status";
    public static final String SCREEN_ROUTINE_DELETE = "parent / routine / routine delete";
    /**
     * Same text as SCREEN_SELECTLANGUAGE above, so both fields refer to one interned String, and a
     * screen reported through either of them shows as parent / settings / select language.
     */
    public static final String SCREEN_SELECT_LANGUAGE = "parent / settings / select language";
    public static final String SCREEN_PRICING_PLANS = "app / pricing plans";

    /**
     * Keys for the four parameters of an event. The CATEGORY, EVENT_ACTION and EVENT_LABEL groups
     * below supply strings to go under the first three keys. No constant here provides a value for
     * event_value, so that one has to come from the caller.
     */
    public static final String PARAM_CATEGORY = "event_category";
    public static final String PARAM_ACTION = "event_action";
    public static final String PARAM_LABEL = "event_label";
    public static final String PARAM_VALUE = "event_value";

    /**
     * These are the same words as the first segment of every SCREEN value, so a screen's category
     * can be read off by taking the text before the first ' / '. For SCREEN_PECS_VIEW that gives
     * dependent, which equals CATEGORY_DEPENDENT.
     */
    public static final String CATEGORY_APP = "app";
    public static final String CATEGORY_PARENT = "parent";
    public static final String CATEGORY_DEPENDENT = "dependent";

    /**
     * Action values are lowercase words separated by single spaces, with no slashes. Many match
     * the tail of a screen path: pecs create corresponds to parent / pecs / create.
     */
    public static final String EVENT_ACTION_SPLASH = "splash";
    public static final String EVENT_ACTION_LOGIN = "login";
    public static final String EVENT_ACTION_REGISTER = "register";
    public static final String EVENT_ACTION_PASSWORD_RECOVER = "password recover";
    public static final String EVENT_ACTION_WALKTHROUGH = "walkthrough";
    public static final String EVENT_ACTION_PARENTAL_LOGIN = "parental login";
    public static final String EVENT_ACTION_PARENTAL_LOGIN_BIOMETRIC = "parental login biometric";
    public static final String EVENT_ACTION_MAIN_MENU = "main menu";
    public static final String EVENT_ACTION_FEELINGS = "feelings";
    /**
     * The dependent side gets its own action, feelings dependent, rather than sharing feelings
     * with the parent side, so the action alone separates the two even without the category.
     */
    public static final String EVENT_ACTION_FEELINGS_DEPENDENT = "feelings dependent";
    public static final String EVENT_ACTION_HOME_SELECT_ROUTINE = "home select routine";
    public static final String EVENT_ACTION_HOME_CHOOSE_DEPENDENT = "home choose dependent";
    public static final String EVENT_ACTION_PECS = "pecs";
    public static final String EVENT_ACTION_HOME_ROUTINE_VIEW_INFO = "home routine view info";
    public static final String EVENT_ACTION_HOME_ROUTINE_VIEW = "home routine view";
    public static final String EVENT_ACTION_HOME_ROUTINE_VIEW_CANCEL = "home routine view cancel";
    public static final String EVENT_ACTION_REWARD = "reward";
    public static final String EVENT_ACTION_DEPENDENT_CREATE = "depentent create";
    public static final String EVENT_ACTION_DEPENDENT_EDIT = "depentent edit";
    public static final String EVENT_ACTION_DEPENDENT_LIST = "depentent list";
    public static final String EVENT_ACTION_DEPENDENT_DELETE = "depentent delete";
    public static final String EVENT_ACTION_DEPENDENT_CREATE_TASKS = "depentent create tasks";
    public static final String EVENT_ACTION_DEPENDENT_PICTURE = "depentent picture";
    public static final String EVENT_ACTION_DEPENDENT_PICTURE_CROP = "depentent picture crop";
    public static final String EVENT_ACTION_PECS_LIST = "pecs list";
    public static final String EVENT_ACTION_PECS_CREATE = "pecs create";
    public static final String EVENT_ACTION_PECS_EDIT = "pecs edit";
    public static final String EVENT_ACTION_PECS_DELETE = "pecs delete";
    public static final String EVENT_ACTION_PECS_STATUS = "pecs status";
    public static final String EVENT_ACTION_PECS_INFO = "pecs info";
    public static final String EVENT_ACTION_PECS_PICTURE = "pecs picture";
    public static final String EVENT_ACTION_PECS_PICTURE_CROP = "pecs picture crop";
    public static final String EVENT_ACTION_PECS_VIEW = "pecs view";
    public static final String EVENT_ACTION_REWARD_VIEW = "reward view";
    public static final String EVENT_ACTION_REWARD_CREATE = "reward create";
    public static final String EVENT_ACTION_REWARD_EDIT = "reward edit";
    public static final String EVENT_ACTION_REWARD_DELETE = "reward delete";
    public static final String EVENT_ACTION_REWARD_PICTURE = "reward picture";
    public static final String EVENT_ACTION_REWARD_PICTURE_CROP = "reward picture crop";
    public static final String EVENT_ACTION_REWARD_INFO = "reward info";
    public static final String EVENT_ACTION_REWARD_STATUS = "reward status";
    public static final String EVENT_ACTION_REWARD_CHANGE_POINTS = "reward change points";
    public static final String EVENT_ACTION_REWARD_LIST = "reward list";
    public static final String EVENT_ACTION_REPORT = "report";
    public static final String EVENT_ACTION_PROFILE = "profile";
    public static final String EVENT_ACTION_PROFILE_PICTURE = "profile picture";
    public static final String EVENT_ACTION_PROFILE_PICTURE_CROP = "profile picture crop";

    public static final String EVENT_ACTION_PROFILE_CHANGE_PASSWORD = "profile change password";
    /**
     * This action value begins with settings, while SCREEN_DELETE_ACCOUNT is parent / delete
     * account, with no settings segment.
     */
    public static final String EVENT_ACTION_DELETE_ACCOUNT = "settings delete account";
    public static final String EVENT_ACTION_SETTINGS = "settings";
    public static final String EVENT_ACTION_SETTINGS_TASK_REMINDER = "settings task reminder";
    public static final String EVENT_ACTION_SETTINGS_TASK_REMINDER_SOUND = "settings task reminder sound";
    public static final String EVENT_ACTION_SETTINGS_SPEECH_RATE = "settings speech rate";
    public static final String EVENT_ACTION_SETTINGS_SELECT_LANGUAGE = "settings select language";
    public static final String EVENT_ACTION_ROUTINE_CREATE = "routine create";
    public static final String EVENT_ACTION_ROUTINE_EDIT = "routine edit";
    public static final String EVENT_ACTION_ROUTINE_DELETE = "routine delete";
    public static final String EVENT_ACTION_ROUTINE_STATUS = "routine status";
    public static final String EVENT_ACTION_ROUTINE_LIST = "routine list";
    public static final String EVENT_ACTION_CONTACT = "contact";
    public static final String EVENT_ACTION_RATTING = "ratting";

    /**
     * The manage tasks actions are split between two places: selecting a dependent and adding a
     * routine task here, and editing, creating, deleting and listing in the block after the task
     * routine actions.
     */
    public static final String EVENT_ACTION_MANAGE_TASKS_SELECT_DEPENDENT = "manage tasks select dependent";
    public static final String EVENT_ACTION_MANAGE_TASKS_ADD_ROUTINE_TASK = "manage tasks add routine task";
    public static final String EVENT_ACTION_TASKROUTINE_LIST = "task routine list";
    public static final String EVENT_ACTION_TASKROUTINE_CREATE = "task routine create";
    public static final String EVENT_ACTION_TASKROUTINE_EDIT = "task routine edit";
    public static final String EVENT_ACTION_TASKROUTINE_DELETE = "task routine delete";
    /**
     * A single-word action kept among the task routine ones; its value contains no routine, so it
     * never equals any task routine action.
     */
    public static final String EVENT_ACTION_TASK = "task";
    public static final String EVENT_ACTION_TASKROUTINE_STATUS = "task routine status";
    public static final String EVENT_ACTION_TASKROUTINE_PICTURE = "task routine picture";
    public static final String EVENT_ACTION_TASKROUTINE_PICTURE_CROP = "task routine picture crop";

    /**
     * Here the value's word order differs from the field name:
     * EVENT_ACTION_MANAGE_TASKS_CREATE_TASK holds manage tasks task create, so when tracing an
     * event, search for the value text.
     */
    public static final String EVENT_ACTION_MANAGE_TASKS_EDIT_ROUTINE_TASK = "manage tasks edit routine task";
    public static final String EVENT_ACTION_MANAGE_TASKS_CREATE_TASK = "manage tasks task create";
    public static final String EVENT_ACTION_MANAGE_TASKS_DELETE_TASK = "manage tasks task delete";
    public static final String EVENT_ACTION_MANAGE_TASKS_LIST_ROUTINE_TASKS = "manage tasks list routine tasks";

    /**
     * The labels cover outcomes (error, success, failed), image steps (camera, galery, crop),
     * speech triggers and button presses. Fifteen values start with btn, as btn confirm does,
     * while the speech labels spell the word out, as in button speak.
     */
    public static final String EVENT_LABEL_ERROR = "error";
    public static final String EVENT_LABEL_SUCCESS = "success";
    public static final String EVENT_LABEL_FAILDED = "failed";
    public static final String EVENT_LABEL_CLOSE_APP = "close app";
    public static final String EVENT_LABEL_CAMERA = "camera";
    public static final String EVENT_LABEL_GALERY = "galery";
    public static final String EVENT_LABEL_CROP = "crop";
    public static final String EVENT_LABEL_SPEAK = "speak";
    /**
     * Speech has three labels that name a trigger (image speak, button speak, button speak
     * syllables) plus the plain speak value above.
     */
    public static final String EVENT_LABEL_SPEAK_IMAGE = "image speak";
    public static final String EVENT_LABEL_SPEAK_BUTTON = "button speak";
    public static final String EVENT_LABEL_SPEAK_SYLLABLES_BUTTON = "button speak syllables";
    public static final String EVENT_LABEL_CANCEL = "btn cancel";
    public static final String EVENT_LABEL_BACK = "back";
    public static final String EVENT_LABEL_SEND = "btn send";
    public static final String EVENT_LABEL_REDEEM = "btn redeem";
    public static final String EVENT_LABEL_ENABLE = "enable";
    public static final String EVENT_LABEL_DISABLE = "disable";
    public static final String EVENT_LABEL_CONFIRM = "btn confirm";
    public static final String EVENT_LABEL_COMPLETE = "btn complete";
    public static final String EVENT_LABEL_CLOSE = "btn close";
    public static final String EVENT_LABEL_ARROW_NEXT = "btn arrow next";
    public static final String EVENT_LABEL_ARROW_BACK = "btn arrow back";
    public static final String EVENT_LABEL_EDIT = "btn edit";
    public static final String EVENT_LABEL_DELETE = "btn delete";
    public static final String EVENT_LABEL_CREATE = "btn create";
    public static final String EVENT_LABEL_FILTER = "btn filter";
    /**
     * These put routine before the verb, so btn routine cancel stays distinct from the general btn
     * cancel above.
     */
    public static final String EVENT_LABEL_ROUTINE_CANCEL = "btn routine cancel";
    public static final String EVENT_LABEL_ROUTINE_DONE = "btn routine done";
    public static final String EVENT_LABEL_ROUTINE_RESET = "btn routine reset";


    /**
     * **********
     * ADS
     * **********
     */
    // Ads - Custom
    public static final String EVENT_MAIN = "Main";
    /**
     * From here on, values are single tokens in CamelCase or with underscores, not the spaced
     * lowercase words above, and none uses the slash form of the SCREEN values.
     */
    public static final String EVENT_CUSTOMADS = "CustomAds";


    /**
     * **********
     * Produtos
     * **********
     */
    public static final String EVENT_PRO_PRICING_PLANS = "ProPricingPlans";

    /**
     * **********
     * Settings
     * **********
     */
    public static final String EVENT_SETTINGS = "Settings";
    /**
     * Java string comparison is case-sensitive, so the value Settings is a different string from
     * the settings action above. The share_news value is snake_case, unlike its CamelCase
     * neighbours.
     */
    public static final String EVENT_SETTINGS_LANGUAGE = "SettingsLanguage";
    public static final String EVENT_SHARE_NEWS = "share_news";
    public static final String EVENT_CONTACT = "Contact";

    /**************
     * Menu
     **************/
    public static final String EVENT_MENU_QUICK_ACCESS = "menu_quick_access";
    /**
     * Every menu value starts with menu_ and is snake_case. Some of them use Portuguese words that
     * the field name does not repeat, so search for the value, not the field name, when tracing
     * one of these events.
     */
    public static final String EVENT_MENU_TOPICS_OF_INTEREST = "menu_topics_of_interest";
    public static final String EVENT_MENU_SEND_MEDIA = "menu_enviar_fotos_videos";
    public static final String EVENT_MENU_GUIDELINE_SUGGESTION = "menu_sugestao_pauta";
    public static final String EVENT_MENU_OPEN_FACEBOOK = "menu_abrir_facebook";
    public static final String EVENT_MENU_OPEN_TWITTER = "menu_abrir_twitter";
    public static final String EVENT_MENU_OPEN_GOOGLE_PLUS = "menu_abrir_google_mais";
    public static final String EVENT_MENU_OPEN_INSTAGRAM = "menu_abrir_instagram";
    public static final String EVENT_MENU_OPEN_WHATSAPP = "menu_abrir_whatsapp";
    public static final String EVENT_MENU_VOICE_SETTINGS = "menu_voice_settings";
    public static final String EVENT_MENU_TERMS_OF_USE = "menu_termos_de_uso";
    public static final String EVENT_MENU_HELP = "menu_ajuda";
    public static final String EVENT_MENU_LOGOUT = "menu_logout";
    public static final String EVENT_MENU_EDIT_NOTIFICATIONS = "menu_edit_notifications";
    public static final String EVENT_MENU_EDIT_PROFILE = "menu_edit_profile";

    /**************
     * Login
     **************/
    public static final String EVENT_LOGIN_NORMAL = "event_login_normal";
    /**
     * Login and registration each have a normal variant and a Facebook variant. Each value repeats
     * its field name in lowercase, so event_login_facebook matches EVENT_LOGIN_FACEBOOK.
     */
    public static final String EVENT_LOGIN_FACEBOOK = "event_login_facebook";

    /**************
     * Registro
     **************/
    public static final String EVENT_REGISTER_NORMAL = "event_register_normal";
    public static final String EVENT_REGISTER_FACEBOOK = "event_register_facebook";

    /**************
     * Carregamentos de página
     **************/
    public static final String EVENT_LOAD_PAGE = "page_load";
    /**
     * Load values end in _load rather than starting with event_. EVENT_LOAD_PAGE is the generic
     * page_load, and the others name one area, such as home_load or article_load.
     */
    public static final String EVENT_LOAD_HOME = "home_load";
    public static final String EVENT_LOAD_MENU = "menu_load";
    public static final String EVENT_LOAD_BLOGS = "blogs_load";
    public static final String EVENT_LOAD_BLOG_POSTS = "blog_posts_load";
    public static final String EVENT_LOAD_FAVORITES = "favoritos_load";
    public static final String EVENT_LOAD_NOTIFICATIONS = "notificacoes_load";
    public static final String EVENT_LOAD_ASSISTANT = "assistente_load";
    public static final String EVENT_LOAD_ARTICLE = "article_load";

    /**************
     * Assistant
     **************/
    public static final String EVENT_SEND_TEXT_MESSAGE = "text_user_input";
    /**
     * Typed input and spoken input go to separate event names, text_user_input and
     * voice_user_input.
     */
    public static final String EVENT_SEND_VOICE_MESSAGE = "voice_user_input";

    //Tutorial
    public static final String EVENT_BEGIN_TUTORIAL = "event_tutorial_inicio";
    /**
     * Both tutorial values start with event_tutorial_ and differ only in their final word, which
     * marks the start or the end.
     */
    public static final String EVENT_COMPLETE_TUTORIAL = "event_tutorial_fim";


}
