package com.dorvador.to.ofd.ofdparsecore;

// Style and string resource identifiers, mirrored from the viewer module.
public final class R {

    public static final class string {

        public static int abc_action_bar_home_description = com.dorvador.to.ofd.ofdviewer.R.string.abc_action_bar_home_description;

        public static int abc_action_bar_home_description_format = com.dorvador.to.ofd.ofdviewer.R.string.abc_action_bar_home_description_format;

        public static int abc_action_bar_home_subtitle_description_format = com.dorvador.to.ofd.ofdviewer.R.string.abc_action_bar_home_subtitle_description_format;

        public static int abc_action_bar_up_description = com.dorvador.to.ofd.ofdviewer.R.string.abc_action_bar_up_description;

        public static int abc_action_menu_overflow_description = com.dorvador.to.ofd.ofdviewer.R.string.abc_action_menu_overflow_description;

        public static int abc_action_mode_done = com.dorvador.to.ofd.ofdviewer.R.string.abc_action_mode_done;

        public static int abc_activity_chooser_view_see_all = com.dorvador.to.ofd.ofdviewer.R.string.abc_activity_chooser_view_see_all;

        public static int abc_activitychooserview_choose_application = com.dorvador.to.ofd.ofdviewer.R.string.abc_activitychooserview_choose_application;

        public static int abc_capital_off = com.dorvador.to.ofd.ofdviewer.R.string.abc_capital_off;

        public static int abc_capital_on = com.dorvador.to.ofd.ofdviewer.R.string.abc_capital_on;

        public static int abc_font_family_body_1_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_body_1_material;

        public static int abc_font_family_body_2_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_body_2_material;

        public static int abc_font_family_button_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_button_material;

        public static int abc_font_family_caption_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_caption_material;

        public static int abc_font_family_display_1_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_display_1_material;

        public static int abc_font_family_display_2_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_display_2_material;

        public static int abc_font_family_display_3_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_display_3_material;

        public static int abc_font_family_display_4_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_display_4_material;

        public static int abc_font_family_headline_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_headline_material;

        public static int abc_font_family_menu_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_menu_material;

        public static int abc_font_family_subhead_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_subhead_material;

        public static int abc_font_family_title_material = com.dorvador.to.ofd.ofdviewer.R.string.abc_font_family_title_material;

        public static int abc_search_hint = com.dorvador.to.ofd.ofdviewer.R.string.abc_search_hint;

        public static int abc_searchview_description_clear = com.dorvador.to.ofd.ofdviewer.R.string.abc_searchview_description_clear;

        public static int abc_searchview_description_query = com.dorvador.to.ofd.ofdviewer.R.string.abc_searchview_description_query;

        public static int abc_searchview_description_search = com.dorvador.to.ofd.ofdviewer.R.string.abc_searchview_description_search;

        public static int abc_searchview_description_submit = com.dorvador.to.ofd.ofdviewer.R.string.abc_searchview_description_submit;

        public static int abc_searchview_description_voice = com.dorvador.to.ofd.ofdviewer.R.string.abc_searchview_description_voice;

        public static int abc_shareactionprovider_share_with = com.dorvador.to.ofd.ofdviewer.R.string.abc_shareactionprovider_share_with;

        public static int abc_shareactionprovider_share_with_application = com.dorvador.to.ofd.ofdviewer.R.string.abc_shareactionprovider_share_with_application;

        public static int abc_toolbar_collapse_description = com.dorvador.to.ofd.ofdviewer.R.string.abc_toolbar_collapse_description;

        public static int app_name = com.dorvador.to.ofd.ofdviewer.R.string.app_name;

        public static int search_menu_title = com.dorvador.to.ofd.ofdviewer.R.string.search_menu_title;

        public static int status_bar_notification_info_overflow = com.dorvador.to.ofd.ofdviewer.R.string.status_bar_notification_info_overflow;
    }

    public static final class style {

        public static int Theme_AppCompat_DayNight_NoActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_DayNight_NoActionBar;

        public static int Theme_AppCompat_Dialog = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Dialog;

        public static int Theme_AppCompat_Dialog_Alert = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Dialog_Alert;

        public static int Theme_AppCompat_Dialog_MinWidth = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Dialog_MinWidth;

        public static int Theme_AppCompat_DialogWhenLarge = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_DialogWhenLarge;

        public static int Theme_AppCompat_Light = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Light;

        public static int Theme_AppCompat_Light_DarkActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Light_DarkActionBar;

        public static int Theme_AppCompat_Light_Dialog = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Light_Dialog;

        public static int Theme_AppCompat_Light_Dialog_Alert = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Light_Dialog_Alert;

        public static int Theme_AppCompat_Light_Dialog_MinWidth = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Light_Dialog_MinWidth;

        public static int Theme_AppCompat_Light_DialogWhenLarge = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Light_DialogWhenLarge;

        public static int Theme_AppCompat_Light_NoActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_Light_NoActionBar;

        public static int Theme_AppCompat_NoActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Theme_AppCompat_NoActionBar;

        public static int ThemeOverlay_AppCompat = com.dorvador.to.ofd.ofdviewer.R.style.ThemeOverlay_AppCompat;

        public static int ThemeOverlay_AppCompat_ActionBar = com.dorvador.to.ofd.ofdviewer.R.style.ThemeOverlay_AppCompat_ActionBar;

        public static int ThemeOverlay_AppCompat_Dark = com.dorvador.to.ofd.ofdviewer.R.style.ThemeOverlay_AppCompat_Dark;

        public static int ThemeOverlay_AppCompat_Dark_ActionBar = com.dorvador.to.ofd.ofdviewer.R.style.ThemeOverlay_AppCompat_Dark_ActionBar;

        public static int ThemeOverlay_AppCompat_Dialog = com.dorvador.to.ofd.ofdviewer.R.style.ThemeOverlay_AppCompat_Dialog;

        public static int ThemeOverlay_AppCompat_Dialog_Alert = com.dorvador.to.ofd.ofdviewer.R.style.ThemeOverlay_AppCompat_Dialog_Alert;

        public static int ThemeOverlay_AppCompat_Light = com.dorvador.to.ofd.ofdviewer.R.style.ThemeOverlay_AppCompat_Light;

        public static int Widget_AppCompat_ActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionBar;

        public static int Widget_AppCompat_ActionBar_Solid = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionBar_Solid;

        public static int Widget_AppCompat_ActionBar_TabBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionBar_TabBar;

        public static int Widget_AppCompat_ActionBar_TabText = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionBar_TabText;

        public static int Widget_AppCompat_ActionBar_TabView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionBar_TabView;

        public static int Widget_AppCompat_ActionButton = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionButton;

        public static int Widget_AppCompat_ActionButton_CloseMode = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionButton_CloseMode;

        public static int Widget_AppCompat_ActionButton_Overflow = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionButton_Overflow;

        public static int Widget_AppCompat_ActionMode = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActionMode;

        public static int Widget_AppCompat_ActivityChooserView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ActivityChooserView;

        public static int Widget_AppCompat_AutoCompleteTextView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_AutoCompleteTextView;

        public static int Widget_AppCompat_Button = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Button;

        public static int Widget_AppCompat_Button_Borderless = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Button_Borderless;

        public static int Widget_AppCompat_Button_Borderless_Colored = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Button_Borderless_Colored;

        public static int Widget_AppCompat_Button_ButtonBar_AlertDialog = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Button_ButtonBar_AlertDialog;

        public static int Widget_AppCompat_Button_Colored = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Button_Colored;

        public static int Widget_AppCompat_Button_Small = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Button_Small;

        public static int Widget_AppCompat_ButtonBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ButtonBar;

        public static int Widget_AppCompat_ButtonBar_AlertDialog = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ButtonBar_AlertDialog;

        public static int Widget_AppCompat_CompoundButton_CheckBox = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_CompoundButton_CheckBox;

        public static int Widget_AppCompat_CompoundButton_RadioButton = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_CompoundButton_RadioButton;

        public static int Widget_AppCompat_CompoundButton_Switch = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_CompoundButton_Switch;

        public static int Widget_AppCompat_DrawerArrowToggle = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_DrawerArrowToggle;

        public static int Widget_AppCompat_DropDownItem_Spinner = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_DropDownItem_Spinner;

        public static int Widget_AppCompat_EditText = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_EditText;

        public static int Widget_AppCompat_ImageButton = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ImageButton;

        public static int Widget_AppCompat_Light_ActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar;

        public static int Widget_AppCompat_Light_ActionBar_Solid = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar_Solid;

        public static int Widget_AppCompat_Light_ActionBar_Solid_Inverse = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar_Solid_Inverse;

        public static int Widget_AppCompat_Light_ActionBar_TabBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar_TabBar;

        public static int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse;

        public static int Widget_AppCompat_Light_ActionBar_TabText = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar_TabText;

        public static int Widget_AppCompat_Light_ActionBar_TabText_Inverse = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar_TabText_Inverse;

        public static int Widget_AppCompat_Light_ActionBar_TabView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar_TabView;

        public static int Widget_AppCompat_Light_ActionBar_TabView_Inverse = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse;

        public static int Widget_AppCompat_Light_ActionButton = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionButton;

        public static int Widget_AppCompat_Light_ActionButton_CloseMode = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionButton_CloseMode;

        public static int Widget_AppCompat_Light_ActionButton_Overflow = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionButton_Overflow;

        public static int Widget_AppCompat_Light_ActionMode_Inverse = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActionMode_Inverse;

        public static int Widget_AppCompat_Light_ActivityChooserView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ActivityChooserView;

        public static int Widget_AppCompat_Light_AutoCompleteTextView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_AutoCompleteTextView;

        public static int Widget_AppCompat_Light_DropDownItem_Spinner = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_DropDownItem_Spinner;

        public static int Widget_AppCompat_Light_ListPopupWindow = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ListPopupWindow;

        public static int Widget_AppCompat_Light_ListView_DropDown = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_ListView_DropDown;

        public static int Widget_AppCompat_Light_PopupMenu = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_PopupMenu;

        public static int Widget_AppCompat_Light_PopupMenu_Overflow = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_PopupMenu_Overflow;

        public static int Widget_AppCompat_Light_SearchView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_SearchView;

        public static int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar;

        public static int Widget_AppCompat_ListMenuView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ListMenuView;

        public static int Widget_AppCompat_ListPopupWindow = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ListPopupWindow;

        public static int Widget_AppCompat_ListView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ListView;

        public static int Widget_AppCompat_ListView_DropDown = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ListView_DropDown;

        public static int Widget_AppCompat_ListView_Menu = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ListView_Menu;

        public static int Widget_AppCompat_NotificationActionContainer = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_NotificationActionContainer;

        public static int Widget_AppCompat_NotificationActionText = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_NotificationActionText;

        public static int Widget_AppCompat_PopupMenu = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_PopupMenu;

        public static int Widget_AppCompat_PopupMenu_Overflow = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_PopupMenu_Overflow;

        public static int Widget_AppCompat_PopupWindow = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_PopupWindow;

        public static int Widget_AppCompat_ProgressBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ProgressBar;

        public static int Widget_AppCompat_ProgressBar_Horizontal = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_ProgressBar_Horizontal;

        public static int Widget_AppCompat_RatingBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_RatingBar;

        public static int Widget_AppCompat_RatingBar_Indicator = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_RatingBar_Indicator;

        public static int Widget_AppCompat_RatingBar_Small = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_RatingBar_Small;

        public static int Widget_AppCompat_SearchView = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_SearchView;

        public static int Widget_AppCompat_SearchView_ActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_SearchView_ActionBar;

        public static int Widget_AppCompat_SeekBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_SeekBar;

        public static int Widget_AppCompat_SeekBar_Discrete = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_SeekBar_Discrete;

        public static int Widget_AppCompat_Spinner = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Spinner;

        public static int Widget_AppCompat_Spinner_DropDown = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Spinner_DropDown;

        public static int Widget_AppCompat_Spinner_DropDown_ActionBar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Spinner_DropDown_ActionBar;

        public static int Widget_AppCompat_Spinner_Underlined = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Spinner_Underlined;

        public static int Widget_AppCompat_TextView_SpinnerItem = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_TextView_SpinnerItem;

        public static int Widget_AppCompat_Toolbar = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Toolbar;

        public static int Widget_AppCompat_Toolbar_Button_Navigation = com.dorvador.to.ofd.ofdviewer.R.style.Widget_AppCompat_Toolbar_Button_Navigation;
    }
    public static final class attr{
        public static int editTextBackground = com.dorvador.to.ofd.ofdviewer.R.attr.editTextBackground;
        public static int editTextColor = com.dorvador.to.ofd.ofdviewer.R.attr.editTextColor;
        public static int editTextStyle = com.dorvador.to.ofd.ofdviewer.R.attr.editTextStyle;
        public static int elevation = com.dorvador.to.ofd.ofdviewer.R.attr.elevation;
        public static int expandActivityOverflowButtonDrawable = com.dorvador.to.ofd.ofdviewer.R.attr.expandActivityOverflowButtonDrawable;
        public static int gapBetweenBars = com.dorvador.to.ofd.ofdviewer.R.attr.gapBetweenBars;
        public static int goIcon = com.dorvador.to.ofd.ofdviewer.R.attr.goIcon;
        public static int height = com.dorvador.to.ofd.ofdviewer.R.attr.height;
        public static int hideOnContentScroll = com.dorvador.to.ofd.ofdviewer.R.attr.hideOnContentScroll;
        public static int homeAsUpIndicator = com.dorvador.to.ofd.ofdviewer.R.attr.homeAsUpIndicator;
        public static int homeLayout = com.dorvador.to.ofd.ofdviewer.R.attr.homeLayout;
        public static int icon = com.dorvador.to.ofd.ofdviewer.R.attr.icon;
        public static int iconifiedByDefault = com.dorvador.to.ofd.ofdviewer.R.attr.iconifiedByDefault;
        public static int imageButtonStyle = com.dorvador.to.ofd.ofdviewer.R.attr.imageButtonStyle;
        public static int indeterminateProgressStyle = com.dorvador.to.ofd.ofdviewer.R.attr.indeterminateProgressStyle;
        public static int initialActivityCount = com.dorvador.to.ofd.ofdviewer.R.attr.initialActivityCount;
        public static int isLightTheme = com.dorvador.to.ofd.ofdviewer.R.attr.isLightTheme;
        public static int itemPadding = com.dorvador.to.ofd.ofdviewer.R.attr.itemPadding;
        public static int layout = com.dorvador.to.ofd.ofdviewer.R.attr.layout;
        public static int listChoiceBackgroundIndicator = com.dorvador.to.ofd.ofdviewer.R.attr.listChoiceBackgroundIndicator;
        public static int listDividerAlertDialog = com.dorvador.to.ofd.ofdviewer.R.attr.listDividerAlertDialog;
        public static int listItemLayout = com.dorvador.to.ofd.ofdviewer.R.attr.listItemLayout;
        public static int listLayout = com.dorvador.to.ofd.ofdviewer.R.attr.listLayout;
        public static int listMenuViewStyle = com.dorvador.to.ofd.ofdviewer.R.attr.listMenuViewStyle;
        public static int listPopupWindowStyle = com.dorvador.to.ofd.ofdviewer.R.attr.listPopupWindowStyle;
        public static int listPreferredItemHeight = com.dorvador.to.ofd.ofdviewer.R.attr.listPreferredItemHeight;
        public static int listPreferredItemHeightLarge = com.dorvador.to.ofd.ofdviewer.R.attr.listPreferredItemHeightLarge;
        public static int listPreferredItemHeightSmall = com.dorvador.to.ofd.ofdviewer.R.attr.listPreferredItemHeightSmall;
        public static int listPreferredItemPaddingLeft = com.dorvador.to.ofd.ofdviewer.R.attr.listPreferredItemPaddingLeft;
        public static int listPreferredItemPaddingRight = com.dorvador.to.ofd.ofdviewer.R.attr.listPreferredItemPaddingRight;
        public static int logo = com.dorvador.to.ofd.ofdviewer.R.attr.logo;
        public static int logoDescription = com.dorvador.to.ofd.ofdviewer.R.attr.logoDescription;
        public static int maxButtonHeight = com.dorvador.to.ofd.ofdviewer.R.attr.maxButtonHeight;
        public static int measureWithLargestChild = com.dorvador.to.ofd.ofdviewer.R.attr.measureWithLargestChild;
        public static int multiChoiceItemLayout = com.dorvador.to.ofd.ofdviewer.R.attr.multiChoiceItemLayout;
        public static int navigationContentDescription = com.dorvador.to.ofd.ofdviewer.R.attr.navigationContentDescription;
        public static int navigationIcon = com.dorvador.to.ofd.ofdviewer.R.attr.navigationIcon;
        public static int navigationMode = com.dorvador.to.ofd.ofdviewer.R.attr.navigationMode;
        public static int overlapAnchor = com.dorvador.to.ofd.ofdviewer.R.attr.overlapAnchor;
        public static int paddingBottomNoButtons = com.dorvador.to.ofd.ofdviewer.R.attr.paddingBottomNoButtons;
        public static int paddingEnd = com.dorvador.to.ofd.ofdviewer.R.attr.paddingEnd;
        public static int paddingStart = com.dorvador.to.ofd.ofdviewer.R.attr.paddingStart;
        public static int paddingTopNoTitle = com.dorvador.to.ofd.ofdviewer.R.attr.paddingTopNoTitle;
        public static int panelBackground = com.dorvador.to.ofd.ofdviewer.R.attr.panelBackground;
        public static int panelMenuListTheme = com.dorvador.to.ofd.ofdviewer.R.attr.panelMenuListTheme;
        public static int panelMenuListWidth = com.dorvador.to.ofd.ofdviewer.R.attr.panelMenuListWidth;
        public static int popupMenuStyle = com.dorvador.to.ofd.ofdviewer.R.attr.popupMenuStyle;
        public static int popupTheme = com.dorvador.to.ofd.ofdviewer.R.attr.popupTheme;
        public static int popupWindowStyle = com.dorvador.to.ofd.ofdviewer.R.attr.popupWindowStyle;
        public static int preserveIconSpacing = com.dorvador.to.ofd.ofdviewer.R.attr.preserveIconSpacing;
        public static int progressBarPadding = com.dorvador.to.ofd.ofdviewer.R.attr.progressBarPadding;
        public static int progressBarStyle = com.dorvador.to.ofd.ofdviewer.R.attr.progressBarStyle;
        public static int queryBackground = com.dorvador.to.ofd.ofdviewer.R.attr.queryBackground;
        public static int queryHint = com.dorvador.to.ofd.ofdviewer.R.attr.queryHint;
        public static int radioButtonStyle = com.dorvador.to.ofd.ofdviewer.R.attr.radioButtonStyle;
        public static int ratingBarStyle = com.dorvador.to.ofd.ofdviewer.R.attr.ratingBarStyle;
        public static int ratingBarStyleIndicator = com.dorvador.to.ofd.ofdviewer.R.attr.ratingBarStyleIndicator;
        public static int ratingBarStyleSmall = com.dorvador.to.ofd.ofdviewer.R.attr.ratingBarStyleSmall;
        public static int searchHintIcon = com.dorvador.to.ofd.ofdviewer.R.attr.searchHintIcon;
        public static int searchIcon = com.dorvador.to.ofd.ofdviewer.R.attr.searchIcon;
        public static int searchViewStyle = com.dorvador.to.ofd.ofdviewer.R.attr.searchViewStyle;
        public static int seekBarStyle = com.dorvador.to.ofd.ofdviewer.R.attr.seekBarStyle;
        public static int selectableItemBackground = com.dorvador.to.ofd.ofdviewer.R.attr.selectableItemBackground;
        public static int selectableItemBackgroundBorderless = com.dorvador.to.ofd.ofdviewer.R.attr.selectableItemBackgroundBorderless;
        public static int showAsAction = com.dorvador.to.ofd.ofdviewer.R.attr.showAsAction;
        public static int showDividers = com.dorvador.to.ofd.ofdviewer.R.attr.showDividers;
        public static int showText = com.dorvador.to.ofd.ofdviewer.R.attr.showText;
        public static int showTitle = com.dorvador.to.ofd.ofdviewer.R.attr.showTitle;
        public static int singleChoiceItemLayout = com.dorvador.to.ofd.ofdviewer.R.attr.singleChoiceItemLayout;
        public static int spinBars = com.dorvador.to.ofd.ofdviewer.R.attr.spinBars;
        public static int spinnerDropDownItemStyle = com.dorvador.to.ofd.ofdviewer.R.attr.spinnerDropDownItemStyle;
        public static int spinnerStyle = com.dorvador.to.ofd.ofdviewer.R.attr.spinnerStyle;
        public static int splitTrack = com.dorvador.to.ofd.ofdviewer.R.attr.splitTrack;
        public static int srcCompat = com.dorvador.to.ofd.ofdviewer.R.attr.srcCompat;
        public static int state_above_anchor = com.dorvador.to.ofd.ofdviewer.R.attr.state_above_anchor;
        public static int subMenuArrow = com.dorvador.to.ofd.ofdviewer.R.attr.subMenuArrow;
        public static int submitBackground = com.dorvador.to.ofd.ofdviewer.R.attr.submitBackground;
        public static int subtitle = com.dorvador.to.ofd.ofdviewer.R.attr.subtitle;
        public static int subtitleTextAppearance = com.dorvador.to.ofd.ofdviewer.R.attr.subtitleTextAppearance;
        public static int subtitleTextColor = com.dorvador.to.ofd.ofdviewer.R.attr.subtitleTextColor;
        public static int subtitleTextStyle = com.dorvador.to.ofd.ofdviewer.R.attr.subtitleTextStyle;
        public static int suggestionRowLayout = com.dorvador.to.ofd.ofdviewer.R.attr.suggestionRowLayout;
        public static int switchMinWidth = com.dorvador.to.ofd.ofdviewer.R.attr.switchMinWidth;
        public static int switchPadding = com.dorvador.to.ofd.ofdviewer.R.attr.switchPadding;
        public static int switchStyle = com.dorvador.to.ofd.ofdviewer.R.attr.switchStyle;
        public static int switchTextAppearance = com.dorvador.to.ofd.ofdviewer.R.attr.switchTextAppearance;
        public static int textAllCaps = com.dorvador.to.ofd.ofdviewer.R.attr.textAllCaps;
        public static int textAppearanceLargePopupMenu = com.dorvador.to.ofd.ofdviewer.R.attr.textAppearanceLargePopupMenu;
        public static int textAppearanceListItem = com.dorvador.to.ofd.ofdviewer.R.attr.textAppearanceListItem;
        public static int textAppearanceListItemSmall = com.dorvador.to.ofd.ofdviewer.R.attr.textAppearanceListItemSmall;
        public static int textAppearancePopupMenuHeader = com.dorvador.to.ofd.ofdviewer.R.attr.textAppearancePopupMenuHeader;
        public static int textAppearanceSearchResultSubtitle = com.dorvador.to.ofd.ofdviewer.R.attr.textAppearanceSearchResultSubtitle;
        public static int textAppearanceSearchResultTitle = com.dorvador.to.ofd.ofdviewer.R.attr.textAppearanceSearchResultTitle;
        public static int textAppearanceSmallPopupMenu = com.dorvador.to.ofd.ofdviewer.R.attr.textAppearanceSmallPopupMenu;
        public static int textColorAlertDialogListItem = com.dorvador.to.ofd.ofdviewer.R.attr.textColorAlertDialogListItem;
        public static int textColorSearchUrl = com.dorvador.to.ofd.ofdviewer.R.attr.textColorSearchUrl;
        public static int theme = com.dorvador.to.ofd.ofdviewer.R.attr.theme;
        public static int thickness = com.dorvador.to.ofd.ofdviewer.R.attr.thickness;
        public static int thumbTextPadding = com.dorvador.to.ofd.ofdviewer.R.attr.thumbTextPadding;
        public static int thumbTint = com.dorvador.to.ofd.ofdviewer.R.attr.thumbTint;
        public static int thumbTintMode = com.dorvador.to.ofd.ofdviewer.R.attr.thumbTintMode;
        public static int tickMark = com.dorvador.to.ofd.ofdviewer.R.attr.tickMark;
        public static int tickMarkTint = com.dorvador.to.ofd.ofdviewer.R.attr.tickMarkTint;
        public static int tickMarkTintMode = com.dorvador.to.ofd.ofdviewer.R.attr.tickMarkTintMode;
        public static int title = com.dorvador.to.ofd.ofdviewer.R.attr.title;
        public static int titleMargin = com.dorvador.to.ofd.ofdviewer.R.attr.titleMargin;
        public static int titleMarginBottom = com.dorvador.to.ofd.ofdviewer.R.attr.titleMarginBottom;
        public static int titleMarginEnd = com.dorvador.to.ofd.ofdviewer.R.attr.titleMarginEnd;
        public static int titleMarginStart = com.dorvador.to.ofd.ofdviewer.R.attr.titleMarginStart;
        public static int titleMarginTop = com.dorvador.to.ofd.ofdviewer.R.attr.titleMarginTop;
        public static int titleMargins = com.dorvador.to.ofd.ofdviewer.R.attr.titleMargins;
        public static int titleTextAppearance = com.dorvador.to.ofd.ofdviewer.R.attr.titleTextAppearance;
        public static int titleTextColor = com.dorvador.to.ofd.ofdviewer.R.attr.titleTextColor;
        public static int titleTextStyle = com.dorvador.to.ofd.ofdviewer.R.attr.titleTextStyle;
        public static int toolbarNavigationButtonStyle = com.dorvador.to.ofd.ofdviewer.R.attr.toolbarNavigationButtonStyle;
        public static int toolbarStyle = com.dorvador.to.ofd.ofdviewer.R.attr.toolbarStyle;
        public static int track = com.dorvador.to.ofd.ofdviewer.R.attr.track;
        public static int trackTint = com.dorvador.to.ofd.ofdviewer.R.attr.trackTint;
        public static int trackTintMode = com.dorvador.to.ofd.ofdviewer.R.attr.trackTintMode;
        public static int voiceIcon = com.dorvador.to.ofd.ofdviewer.R.attr.voiceIcon;
        public static int windowActionBar = com.dorvador.to.ofd.ofdviewer.R.attr.windowActionBar;
        public static int windowActionBarOverlay = com.dorvador.to.ofd.ofdviewer.R.attr.windowActionBarOverlay;
        public static int windowActionModeOverlay = com.dorvador.to.ofd.ofdviewer.R.attr.windowActionModeOverlay;
        public static int windowFixedHeightMajor = com.dorvador.to.ofd.ofdviewer.R.attr.windowFixedHeightMajor;
        public static int windowFixedHeightMinor = com.dorvador.to.ofd.ofdviewer.R.attr.windowFixedHeightMinor;
        public static int windowFixedWidthMajor = com.dorvador.to.ofd.ofdviewer.R.attr.windowFixedWidthMajor;
        public static int windowFixedWidthMinor = com.dorvador.to.ofd.ofdviewer.R.attr.windowFixedWidthMinor;
        public static int windowMinWidthMajor = com.dorvador.to.ofd.ofdviewer.R.attr.windowMinWidthMajor;
        public static int windowMinWidthMinor = com.dorvador.to.ofd.ofdviewer.R.attr.windowMinWidthMinor;
        public static int windowNoTitle = com.dorvador.to.ofd.ofdviewer.R.attr.windowNoTitle;
        public static int drawableSize = com.dorvador.to.ofd.ofdviewer.R.attr.drawableSize;
        public static int contentInsetEnd = com.dorvador.to.ofd.ofdviewer.R.attr.contentInsetEnd;
        public static int contentInsetLeft = com.dorvador.to.ofd.ofdviewer.R.attr.contentInsetLeft;
        public static int contentInsetRight = com.dorvador.to.ofd.ofdviewer.R.attr.contentInsetRight;
        public static int contentInsetStart = com.dorvador.to.ofd.ofdviewer.R.attr.contentInsetStart;
        public static int commitIcon = com.dorvador.to.ofd.ofdviewer.R.attr.commitIcon;
        public static int dropdownListPreferredItemHeight = com.dorvador.to.ofd.ofdviewer.R.attr.dropdownListPreferredItemHeight;
        public static int contentInsetEndWithActions = com.dorvador.to.ofd.ofdviewer.R.attr.contentInsetEndWithActions;
        public static int contentInsetStartWithNavigation = com.dorvador.to.ofd.ofdviewer.R.attr.contentInsetStartWithNavigation;
        public static int controlBackground = com.dorvador.to.ofd.ofdviewer.R.attr.controlBackground;
        public static int customNavigationLayout = com.dorvador.to.ofd.ofdviewer.R.attr.customNavigationLayout;
        public static int defaultQueryHint = com.dorvador.to.ofd.ofdviewer.R.attr.defaultQueryHint;
        public static int dialogPreferredPadding = com.dorvador.to.ofd.ofdviewer.R.attr.dialogPreferredPadding;
        public static int dialogTheme = com.dorvador.to.ofd.ofdviewer.R.attr.dialogTheme;
        public static int displayOptions = com.dorvador.to.ofd.ofdviewer.R.attr.displayOptions;
        public static int divider = com.dorvador.to.ofd.ofdviewer.R.attr.divider;
        public static int dividerHorizontal = com.dorvador.to.ofd.ofdviewer.R.attr.dividerHorizontal;
        public static int dividerPadding = com.dorvador.to.ofd.ofdviewer.R.attr.dividerPadding;
        public static int dividerVertical = com.dorvador.to.ofd.ofdviewer.R.attr.dividerVertical;
        public static int drawerArrowStyle = com.dorvador.to.ofd.ofdviewer.R.attr.drawerArrowStyle;
        public static int dropDownListViewStyle = com.dorvador.to.ofd.ofdviewer.R.attr.dropDownListViewStyle;
    }
    public static final class anim{
        public static int abc_fade_in = com.dorvador.to.ofd.ofdviewer.R.anim.abc_fade_in;
        public static int abc_fade_out = com.dorvador.to.ofd.ofdviewer.R.anim.abc_fade_out;
        public static int abc_grow_fade_in_from_bottom = com.dorvador.to.ofd.ofdviewer.R.anim.abc_grow_fade_in_from_bottom;
        public static int abc_popup_enter = com.dorvador.to.ofd.ofdviewer.R.anim.abc_popup_enter;
        public static int abc_popup_exit = com.dorvador.to.ofd.ofdviewer.R.anim.abc_popup_exit;
        public static int abc_shrink_fade_out_from_bottom = com.dorvador.to.ofd.ofdviewer.R.anim.abc_shrink_fade_out_from_bottom;
        public static int abc_slide_in_bottom = com.dorvador.to.ofd.ofdviewer.R.anim.abc_slide_in_bottom;
        public static int abc_slide_in_top = com.dorvador.to.ofd.ofdviewer.R.anim.abc_slide_in_top;
        public static int abc_slide_out_bottom = com.dorvador.to.ofd.ofdviewer.R.anim.abc_slide_out_bottom;
        public static int abc_slide_out_top = com.dorvador.to.ofd.ofdviewer.R.anim.abc_slide_out_top;
    }
}
