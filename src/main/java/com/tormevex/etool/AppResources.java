package com.tormevex.etool;

import com.tormevex.etool.R;

/**
 * Named resource ids for the etool code. Each field points at the generated {@link R} constant of the
 * lower_snake_case resource; camelCase and snake_case spellings of one name share one resource.
 */
public final class AppResources {

  /**
   * The holder and every nested class have private constructors; they exist only to carry
   * constants.
   */
  private AppResources() {
  }

  /** View ids. */
  public static final class IdRes {

    private IdRes() {
    }

    /**
     * A view found by one spelling is the view found by the other, so comparing getId() against
     * either works. Two aliases hold the same value, so they cannot both be case labels in one
     * switch.
     */
    public static final int action = R.id.action;
    public static final int ad_image = R.id.ad_image;
    public static final int ad_text = R.id.ad_text;
    public static final int ad_title = R.id.ad_title;
    public static final int all_tab = R.id.all_tab;
    /**
     * This is the view id app_name. The string of the same name is string.app_name, a different
     * resource type that getString needs.
     */
    public static final int appName = R.id.app_name;
    public static final int authorText = R.id.author_text;
    public static final int avatar = R.id.avatar;
    public static final int loginAccount = R.id.login_account;
    public static final int loginPassword = R.id.login_password;
    public static final int loginBtn = R.id.login_btn;
    public static final int weixinLoginBtn = R.id.weixin_login_btn;
    public static final int bilingualButton = R.id.bilingual_button;
    public static final int book_list = R.id.book_list;
    public static final int book_size = R.id.book_size;
    public static final int books_container = R.id.books_container;
    public static final int books_scroll = R.id.books_scroll;
    public static final int bookTitle = R.id.book_title;
    public static final int bottomBar = R.id.bottom_bar;
    public static final int catchwordTips = R.id.catchword_tips;
    public static final int category = R.id.category;
    public static final int category_grid = R.id.category_grid;
    public static final int categoryText = R.id.category_text;
    public static final int chapter_count = R.id.chapter_count;
    public static final int chapter_list = R.id.chapter_list;
    public static final int chapter_num = R.id.chapter_num;
    public static final int chapterName = R.id.chapter_name;
    public static final int chapterPage = R.id.chapter_page;
    public static final int check = R.id.check;
    public static final int chineseButton = R.id.chinese_button;
    public static final int clear_history = R.id.clear_history;
    public static final int clear_input = R.id.clear_input;
    public static final int clearCacheBtn = R.id.clear_cache_btn;
    public static final int close_button = R.id.close_button;
    public static final int closeArea = R.id.close_area;
    /**
     * Same id as close_button above. A layout that uses it needs only one view with that id.
     */
    public static final int closeButton = R.id.close_button;
    public static final int collect_icon = R.id.collect_icon;
    public static final int collectButton = R.id.collect_button;
    public static final int comment_audio_player = R.id.comment_audio_player;
    public static final int comment_avatar = R.id.comment_avatar;
    public static final int comment_btn = R.id.comment_btn;
    public static final int comment_content = R.id.comment_content;
    public static final int comment_image = R.id.comment_image;
    public static final int comment_label = R.id.comment_label;
    public static final int comment_reply_count = R.id.comment_reply_count;
    public static final int comment_summary = R.id.comment_summary;
    public static final int comment_time = R.id.comment_time;
    public static final int commentButton = R.id.comment_button;
    public static final int commentList = R.id.comment_list;
    public static final int contactEdit = R.id.contact_edit;
    public static final int container_view = R.id.container_view;
    public static final int content = R.id.content;
    public static final int content_pager = R.id.content_pager;
    public static final int radio_content_pager = R.id.radio_content_pager;
    public static final int content_view = R.id.content_view;
    public static final int contentButton = R.id.content_button;
    public static final int cover = R.id.cover;
    public static final int cover_image = R.id.cover_image;
    /**
     * Same id as cover_image. The separate cover field is another view.
     */
    public static final int coverImage = R.id.cover_image;
    public static final int customFrame = R.id.custom_frame;
    public static final int date = R.id.date;
    public static final int date_text = R.id.date_text;
    public static final int dateText = R.id.date_text;
    public static final int delete_button = R.id.delete_button;
    public static final int desc = R.id.desc;
    public static final int desc_text = R.id.desc_text;
    public static final int detail_cover = R.id.detail_cover;
    public static final int detail_size = R.id.detail_size;
    public static final int detail_title = R.id.detail_title;
    public static final int disk_info = R.id.disk_info;
    public static final int divider = R.id.divider;
    public static final int download = R.id.download;
    public static final int download_btn = R.id.download_btn;
    public static final int download_button = R.id.download_button;
    public static final int download_progress = R.id.download_progress;
    /**
     * Same id as download_progress. download, download_btn and download_button are three separate
     * views.
     */
    public static final int downloadProgress = R.id.download_progress;
    public static final int duration = R.id.duration;
    public static final int edit_title = R.id.edit_title;
    public static final int empty_view = R.id.empty_view;
    public static final int extraView = R.id.extra_view;
    public static final int favorite_button = R.id.favorite_button;
    public static final int feedbackBtn = R.id.feedback_btn;
    public static final int feedbackEdit = R.id.feedback_edit;
    public static final int feedbackTitle = R.id.feedback_title;
    public static final int footprint_list = R.id.footprint_list;
    public static final int header_layout = R.id.header_layout;
    public static final int header_title = R.id.header_title;
    public static final int headerImage = R.id.header_image;
    public static final int headerText = R.id.header_text;
    public static final int headerTitle = R.id.header_title;
    public static final int history_footer = R.id.history_footer;
    public static final int history_grid = R.id.history_grid;
    public static final int history_panel = R.id.history_panel;
    public static final int icon = R.id.icon;
    public static final int image = R.id.image;
    public static final int item_left = R.id.item_left;
    public static final int item_right = R.id.item_right;
    public static final int itemLeft = R.id.item_left;
    public static final int itemRight = R.id.item_right;
    public static final int lastest_tab = R.id.lastest_tab;
    public static final int likeButton = R.id.like_button;
    public static final int list_view = R.id.list_view;
    public static final int list_view_btn = R.id.list_view_btn;
    public static final int listenIndexListView = R.id.listen_index_list_view;
    public static final int listenIndexListviewTabBtn = R.id.listen_index_listview_tab_btn;
    public static final int listenIndexRightBtn = R.id.listen_index_right_btn;
    public static final int listenIndexSwipeLayout = R.id.listen_index_swipe_layout;
    public static final int browser_content = R.id.browser_content;
    public static final int browser_download_btn = R.id.browser_download_btn;
    public static final int browser_title = R.id.browser_title;
    public static final int download_list_btn = R.id.download_list_btn;
    public static final int evaluate_btn = R.id.evaluate_btn;
    public static final int favor_btn = R.id.favor_btn;
    public static final int favor_list_btn = R.id.favor_list_btn;
    public static final int file_list_title = R.id.file_list_title;
    public static final int left_time = R.id.left_time;
    public static final int next_btn = R.id.next_btn;
    public static final int play_model_btn = R.id.play_model_btn;
    public static final int play_seekbar = R.id.play_seekbar;
    public static final int prev_btn = R.id.prev_btn;
    public static final int listIndexVisualizerView = R.id.list_index_visualizer_view;
    /**
     * listView and listViewBtn repeat list_view and list_view_btn. listViewButton points at
     * list_view_button, a separate id, and is not an alias of listViewBtn.
     */
    public static final int listView = R.id.list_view;
    public static final int listViewBtn = R.id.list_view_btn;
    public static final int listViewButton = R.id.list_view_button;
    public static final int loading_anchor = R.id.loading_anchor;
    public static final int loading_icon = R.id.loading_icon;
    public static final int loadingFrame = R.id.loading_frame;
    public static final int loadingIcon = R.id.loading_icon;
    public static final int loadingImage = R.id.loading_image;
    public static final int logoImage = R.id.logo_image;
    public static final int logoText = R.id.logo_text;
    public static final int logoutBtn = R.id.logout_btn;
    public static final int main_image = R.id.main_image;
    public static final int mainImage = R.id.main_image;
    public static final int mainTitleBar = R.id.main_title_bar;
    public static final int mainWebView = R.id.main_web_view;
    public static final int marketBtn = R.id.market_btn;
    public static final int maskView = R.id.mask_view;
    public static final int mean_text = R.id.mean_text;
    public static final int meaning_text = R.id.meaning_text;
    /**
     * Same id as mean_text. meaning_text is a separate view.
     */
    public static final int meanText = R.id.mean_text;
    public static final int mediaView = R.id.media_view;
    public static final int messageText = R.id.message_text;
    public static final int more_area = R.id.more_area;
    public static final int msgListView = R.id.msg_list_view;
    public static final int negativeButton = R.id.negative_button;
    public static final int nextWebView = R.id.next_web_view;
    public static final int nickname = R.id.nickname;
    public static final int num_text = R.id.num_text;
    public static final int numText = R.id.num_text;
    public static final int page_title = R.id.page_title;
    public static final int phonetic_text = R.id.phonetic_text;
    public static final int phraseLabel = R.id.phrase_label;
    public static final int play_btn = R.id.play_btn;
    public static final int play_button = R.id.play_button;
    public static final int play_image = R.id.play_image;
    public static final int play_status = R.id.play_status;
    public static final int playing_icon = R.id.playing_icon;
    public static final int popup_view = R.id.popup_view;
    public static final int popupView = R.id.popup_view;
    public static final int positiveButton = R.id.positive_button;
    public static final int prevWebView = R.id.prev_web_view;
    public static final int query_btn = R.id.query_btn;
    public static final int radio_btn = R.id.radio_btn;
    public static final int query_panel = R.id.query_panel;
    public static final int query_result_text = R.id.query_result_text;
    public static final int query_text = R.id.query_text;
    public static final int queryLayout = R.id.query_layout;
    public static final int queryPanel = R.id.query_panel;
    public static final int queryStatus = R.id.query_status;
    public static final int read_button = R.id.read_button;
    public static final int refresh_layout = R.id.refresh_layout;
    public static final int refreshLayout = R.id.refresh_layout;
    public static final int replyView = R.id.reply_view;
    public static final int resultArrow = R.id.result_arrow;
    public static final int resultPanel = R.id.result_panel;
    public static final int search_button = R.id.search_button;
    public static final int search_input = R.id.search_input;
    public static final int sendBtn = R.id.send_btn;
    public static final int shareButton = R.id.share_button;
    public static final int shelf_button = R.id.shelf_button;
    public static final int size = R.id.size;
    public static final int sourceButton = R.id.source_button;
    public static final int speak_icon = R.id.speak_icon;
    public static final int speakButton = R.id.speak_button;
    public static final int speaker = R.id.speaker;
    public static final int speaker_button = R.id.speaker_button;
    /**
     * This is the view id speak_icon. DrawableRes.speakIcon is the image of the same name, and it
     * is the one setImageResource needs.
     */
    public static final int speakIcon = R.id.speak_icon;
    public static final int spell_text = R.id.spell_text;
    public static final int spellText = R.id.spell_text;
    public static final int statsText = R.id.stats_text;
    public static final int subtitle = R.id.subtitle;
    public static final int subtitle_text = R.id.subtitle_text;
    public static final int subtitleText = R.id.subtitle_text;
    public static final int successFrame = R.id.success_frame;
    public static final int successLeftLine = R.id.success_left_line;
    public static final int successRightLine = R.id.success_right_line;
    public static final int successTick = R.id.success_tick;
    public static final int summary = R.id.summary;
    public static final int swipe_layout = R.id.swipe_layout;
    /**
     * swipe_refresh, swipe_refresh_layout, swipe_layout and refresh_layout are four separate ids.
     * Only refresh_layout and refreshLayout are one.
     */
    public static final int swipe_refresh = R.id.swipe_refresh;
    public static final int list_empty = R.id.list_empty;
    public static final int empty_status = R.id.empty_status;
    public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
    public static final int tabs = R.id.tabs;
    public static final int timeText = R.id.time_text;
    public static final int title = R.id.title;
    public static final int title_bar = R.id.title_bar;
    public static final int title_text = R.id.title_text;
    public static final int titleBar = R.id.title_bar;
    public static final int titleText = R.id.title_text;
    public static final int touchMask = R.id.touch_mask;
    public static final int type_bar = R.id.type_bar;
    public static final int type_label = R.id.type_label;
    public static final int updateAppBtn = R.id.update_app_btn;
    public static final int updateInfo = R.id.update_info;
    public static final int versionText = R.id.version_text;
    public static final int voiceButton = R.id.voice_button;
    public static final int web_view = R.id.web_view;
    public static final int webView = R.id.web_view;
    public static final int word_list = R.id.word_list;
    public static final int word_text = R.id.word_text;
    public static final int wordBookButton = R.id.wordbook_button;
    /**
     * wordBookButton and wordbookButton both resolve to wordbook_button. The capital B adds no
     * word break in the resource name.
     */
    public static final int wordbookButton = R.id.wordbook_button;
    public static final int wordText = R.id.word_text;
  }

  /** Layouts. */
  public static final class LayoutRes {

    private LayoutRes() {
    }

    public static final int activity_comment = R.layout.activity_comment;
    public static final int activity_my_comment = R.layout.activity_my_comment;
    public static final int activity_query_listen = R.layout.activity_query_listen;
    public static final int activity_user_index = R.layout.activity_user_index;
    /**
     * Points at third_login. The camelCase field name does not match the file name word for word.
     */
    public static final int thirdLogin = R.layout.third_login;
    public static final int activityListenCategory = R.layout.activity_listen_category;
    public static final int articleListItem = R.layout.article_list_item;
    public static final int baike_ad_item = R.layout.baike_ad_item;
    public static final int baike_index_fragment = R.layout.baike_index_fragment;
    public static final int baike_item = R.layout.baike_item;
    public static final int baike_item_large = R.layout.baike_item_large;
    public static final int baikeDetail = R.layout.baike_detail;
    public static final int baikeDetailHeader = R.layout.baike_detail_header;
    public static final int book_chapter_item = R.layout.book_chapter_item;
    public static final int book_chapter_nav_item = R.layout.book_chapter_nav_item;
    public static final int book_detail = R.layout.book_detail;
    public static final int book_detail_header = R.layout.book_detail_header;
    public static final int book_index_item = R.layout.book_index_item;
    public static final int book_mall_fragment = R.layout.book_mall_fragment;
    public static final int book_mall_grid = R.layout.book_mall_grid;
    public static final int book_mall_grid_cover = R.layout.book_mall_grid_cover;
    public static final int bookBrowser = R.layout.book_browser;
    public static final int categoryListItem = R.layout.category_list_item;
    public static final int comment_item = R.layout.comment_item;
    public static final int comment_list_header = R.layout.comment_list_header;
    /**
     * Same layout as comment_item. my_comment_item is a different layout.
     */
    public static final int commentItem = R.layout.comment_item;
    public static final int feed = R.layout.feed;
    public static final int feedToMe = R.layout.feed_to_me;
    public static final int footprint_item = R.layout.footprint_item;
    public static final int fragment_listen_tab = R.layout.fragment_listen_tab;
    public static final int history_word_item = R.layout.history_word_item;
    public static final int item_query_listen = R.layout.item_query_listen;
    public static final int itemListenCategory = R.layout.item_listen_category;
    public static final int itemListenMenu = R.layout.item_listen_menu;
    public static final int listen_file_item = R.layout.listen_file_item;
    public static final int listen_item = R.layout.listen_item;
    public static final int listen_swipe_item = R.layout.listen_swipe_item;
    public static final int listenIndexView = R.layout.listen_index_view;
    public static final int listenRadioView = R.layout.listen_radio_view;
    public static final int listen_browser = R.layout.listen_browser;
    public static final int listen_file_list = R.layout.listen_file_list;
    public static final int msgList = R.layout.msg_list;
    public static final int msgListItem = R.layout.msg_list_item;
    public static final int my_book_activity = R.layout.my_book_activity;
    public static final int my_book_fragment = R.layout.my_book_fragment;
    public static final int my_comment_item = R.layout.my_comment_item;
    public static final int query_book = R.layout.query_book;
    public static final int query_book_item = R.layout.query_book_item;
    public static final int query_category_book = R.layout.query_category_book;
    public static final int radio_browser = R.layout.radio_browser;
    public static final int radio_fragment = R.layout.radio_fragment;
    public static final int radio_header_item = R.layout.radio_header_item;
    public static final int radio_item = R.layout.radio_item;
    public static final int radio_tab_fragment = R.layout.radio_tab_fragment;
    public static final int read_browser_activity = R.layout.read_browser_activity;
    public static final int read_category_fragment = R.layout.read_category_fragment;
    public static final int resultDialog = R.layout.result_dialog;
    public static final int setting = R.layout.setting;
    public static final int tip_item = R.layout.tip_item;
    public static final int user_index_header = R.layout.user_index_header;
    public static final int wordbook_activity = R.layout.wordbook_activity;
    public static final int wordbook_detail_activity = R.layout.wordbook_detail_activity;
    public static final int wordbook_header_item = R.layout.wordbook_header_item;
    public static final int wordbook_word_item = R.layout.wordbook_word_item;
  }

  /** Drawables. */
  public static final class DrawableRes {

    private DrawableRes() {
    }

    public static final int button_active_bg = R.drawable.button_active_bg;
    public static final int button_normal_bg = R.drawable.button_normal_bg;
    public static final int buttonBackground = R.drawable.button_background;
    public static final int collectNormal = R.drawable.collect_normal;
    public static final int collectSelected = R.drawable.collect_selected;
    public static final int comment_selected = R.drawable.comment_selected;
    public static final int favorite_off = R.drawable.favorite_off;
    public static final int favorite_on = R.drawable.favorite_on;
    /**
     * favoriteOff and favoriteOn repeat favorite_off and favorite_on. The ic_favorite_off and
     * ic_favorite_on images are different drawables.
     */
    public static final int favoriteOff = R.drawable.favorite_off;
    public static final int favoriteOn = R.drawable.favorite_on;
    public static final int ic_check_off = R.drawable.ic_check_off;
    public static final int ic_check_on = R.drawable.ic_check_on;
    public static final int ic_collect_off = R.drawable.ic_collect_off;
    public static final int ic_collect_on = R.drawable.ic_collect_on;
    public static final int ic_dislike_normal = R.drawable.ic_dislike_normal;
    public static final int ic_favorite_off = R.drawable.ic_favorite_off;
    public static final int ic_favorite_on = R.drawable.ic_favorite_on;
    public static final int ic_like_pressed = R.drawable.ic_like_pressed;
    public static final int ic_speak = R.drawable.ic_speak;
    public static final int left_tab_normal = R.drawable.left_tab_normal;
    public static final int left_tab_selected = R.drawable.left_tab_selected;
    public static final int like_normal = R.drawable.like_normal;
    public static final int loading_animation = R.drawable.loading_animation;
    public static final int loadingAnimation = R.drawable.loading_animation;
    public static final int menuIcon = R.drawable.menu_icon;
    public static final int right_tab_normal = R.drawable.right_tab_normal;
    public static final int right_tab_selected = R.drawable.right_tab_selected;
    /**
     * This is a drawable id. IdRes.speakIcon shares the name but is a view id for findViewById.
     */
    public static final int speakIcon = R.drawable.speak_icon;
    public static final int text_label_bg = R.drawable.text_label_bg;
    public static final int video_pause = R.drawable.video_pause;
    public static final int video_play = R.drawable.video_play;
    public static final int videoFullscreen = R.drawable.video_fullscreen;
    public static final int videoPause = R.drawable.video_pause;
    public static final int videoPlay = R.drawable.video_play;
    public static final int videoClose = R.drawable.video_close;
    public static final int videoBottomBg = R.drawable.video_bottom_bg;
    public static final int voicePlaying = R.drawable.voice_playing;
    public static final int warningButtonBackground = R.drawable.warning_button_background;
    public static final int word_label_bg = R.drawable.word_label_bg;
    public static final int wordBookAdd = R.drawable.wordbook_add;
    /**
     * wordBookAdd/wordbookAdd and wordBookAdded/wordbookAdded are two pairs of aliases over two
     * drawables.
     */
    public static final int wordbookAdd = R.drawable.wordbook_add;
    public static final int wordBookAdded = R.drawable.wordbook_added;
    public static final int wordbookAdded = R.drawable.wordbook_added;
  }

  /** View and window animations. */
  public static final class AnimRes {

    private AnimRes() {
    }

    /**
     * CommentLauncher passes this pair to overridePendingTransition. The first plays on the screen
     * coming in, the second on the one going out.
     */
    public static final int activity_enter = R.anim.activity_enter;
    public static final int activity_exit = R.anim.activity_exit;
    public static final int avatar_anim = R.anim.avatar_anim;
    public static final int bookOpenEnter = R.anim.book_open_enter;
    public static final int bookOpenExit = R.anim.book_open_exit;
    public static final int detailEnter = R.anim.detail_enter;
    public static final int detailExit = R.anim.detail_exit;
    public static final int dialogEnter = R.anim.dialog_enter;
    public static final int dialogExit = R.anim.dialog_exit;
    public static final int enterAnim = R.anim.enter_anim;
    public static final int exitAnim = R.anim.exit_anim;
    public static final int finish_exit = R.anim.finish_exit;
    public static final int finishExit = R.anim.finish_exit;
    /**
     * This is an animation. IdRes.loadingIcon is the view of the same name that it would be played
     * on.
     */
    public static final int loadingIcon = R.anim.loading_icon;
    public static final int loadingShow = R.anim.loading_show;
    public static final int open_enter = R.anim.open_enter;
    public static final int open_exit = R.anim.open_exit;
    public static final int openEnter = R.anim.open_enter;
    public static final int openExit = R.anim.open_exit;
    public static final int play_image_anim = R.anim.play_image_anim;
    public static final int successLines = R.anim.success_lines;
    public static final int successShow = R.anim.success_show;
  }

  /** Colours. */
  public static final class ColorRes {

    private ColorRes() {
    }

    /**
     * These are colour resource ids, not ARGB values. They must be resolved through the Resources
     * before they go to setTextColor or setBackgroundColor, or the id's bits are drawn as a
     * colour.
     */
    public static final int button_active_text = R.color.button_active_text;
    public static final int button_normal_text = R.color.button_normal_text;
    public static final int comment_highlight = R.color.comment_highlight;
    public static final int comment_reply_text = R.color.comment_reply_text;
    public static final int tab_strip_indicator = R.color.tab_strip_indicator;
    public static final int tab_strip_line = R.color.tab_strip_line;
    public static final int tab_strip_text = R.color.tab_strip_text;
    public static final int tabs_highlight = R.color.tabs_highlight;
    public static final int tabs_primary = R.color.tabs_primary;
    public static final int tabs_secondary = R.color.tabs_secondary;
  }

  /** Raw audio. */
  public static final class RawRes {

    private RawRes() {
    }

    /**
     * A raw resource id, for APIs that take an id such as MediaPlayer.create(Context, int). It is
     * not a path or a URI.
     */
    public static final int default_sound = R.raw.default_sound;
  }

  /** Styles and themes. */
  public static final class StyleRes {

    private StyleRes() {
    }

    public static final int alertDialog = R.style.alert_dialog;
  }

  /** View ids (lower-case spelling). */
  public static final class id {

    private id() {
    }

    /**
     * desc, title and listViewBtn here hold the same ints as the IdRes fields of those names.
     * Either class may be used.
     */
    public static final int clearBtn = R.id.clear_btn;
    public static final int desc = R.id.desc;
    public static final int indexRightBtn = R.id.index_right_btn;
    public static final int infoText = R.id.info_text;
    public static final int listStatusView = R.id.list_status_view;
    public static final int listViewBtn = R.id.list_view_btn;
    public static final int news_listview = R.id.news_listview;
    public static final int newsListTitle = R.id.news_list_title;
    public static final int newsListTitle2 = R.id.news_list_title2;
    public static final int swipe_container = R.id.swipe_container;
    public static final int title = R.id.title;
    public static final int visual = R.id.visual;
  }

  /** Layouts (lower-case spelling). */
  public static final class layout {

    private layout() {
    }

    public static final int download_listen_list = R.layout.download_listen_list;
    public static final int download_listen_list_header = R.layout.download_listen_list_header;
    public static final int favor_listen_list = R.layout.favor_listen_list;
    public static final int listen_category_fragment = R.layout.listen_category_fragment;
    public static final int news_category_item_list = R.layout.news_category_item_list;
    public static final int news_category_item_list_right = R.layout.news_category_item_list_right;
  }

  /** Raw audio (lower-case spelling). */
  public static final class raw {

    private raw() {
    }

    /**
     * A separate raw resource from RawRes.default_sound.
     */
    public static final int pronunciation = R.raw.pronunciation;
  }

  /** Strings (lower-case spelling). */
  public static final class string {

    private string() {
    }

    /**
     * A string resource id. Text needs getString or a TextView that takes the id; the int alone is
     * not the text.
     */
    public static final int app_name = R.string.app_name;
  }
}
