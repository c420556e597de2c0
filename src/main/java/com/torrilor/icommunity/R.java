package com.torrilor.icommunity;

public final class R {

    public static final class string {
        public static int ticket_stop=2131822157;
        public static int ticket_type=2131822158;
        public static int ticket_type_1=2131822159;
        public static int ticket_type_11=2131822160;
        public static int ticket_type_11_error=2131822161;
        public static int ticket_type_12=2131822162;
        public static int ticket_type_13=2131822163;
        public static int ticket_type_2=2131822164;
        public static int ticket_type_3_error=2131822165;
        public static int ticket_unit=2131822166;
        public static int ticket_use=2131822167;
        public static int ticket_used=2131822168;
        public static int ticket_valid=2131822169;
        public static int time=2131822170;
        public static int time_on=2131822171;
        public static int time_permission=2131822172;
        public static int time_wrong_format=2131822173;
        public static int timed_off=2131822174;
        public static int timed_on=2131822175;
        public static int timezone=2131822176;
        public static int timing_repeat=2131822177;
        public static int tips=2131822178;
        public static int titlePlaceHolder=2131822179;
        public static int title_activity_home=2131822180;
        public static int title_activity_root=2131822181;
        public static int title_deposit=2131822182;
        public static int title_express=2131822183;
        public static int title_home=2131822184;
        public static int title_notifications=2131822185;
        public static int title_smart_home=2131822186;
        public static int tj=2131822187;
        public static int tj_systec=2131822188;
        public static int to_be_delivered=2131822189;
        public static int to_be_paid=2131822190;
        public static int to_be_retired=2131822191;
        public static int to_deal_with=2131822192;
        public static int to_modify_fail=2131822193;
        public static int to_update=2131822194;
        public static int today=2131822195;
        public static int todo=2131822196;
        public static int tomorrow=2131822197;
        public static int topic=2131822198;
        public static int torrential_rain=2131822199;
        public static int total_amount=2131822200;
        public static int total_payment_price=2131822201;
        public static int total_price=2131822202;
        public static int total_visitors=2131822203;
        public static int tradingContentPlaceHolder=2131822204;
        public static int trading_deleted=2131822205;
        public static int traffic_restriction=2131822206;
        public static int transaction_amount=2131822207;
        public static int transference=2131822208;
        public static int trigger=2131822209;
        public static int triggered_rio=2131822210;
        public static int try_after_one_min=2131822211;
        public static int try_again=2131822212;
        public static int txt2=2131822213;
        public static int txt3=2131822214;
        public static int ullify=2131822215;
        public static int unavailable=2131822263;
        public static int unavailable_coupon=2131822264;
        public static int unavailable_points=2131822265;
        public static int undone=2131822266;
        public static int undone_deposit=2131822267;
        public static int undone_mail=2131822268;
        public static int undone_receiving=2131822269;
        public static int unit=2131822270;
        public static int universal_summary=2131822271;
        public static int unlock=2131822272;
        public static int unpaid_order=2131822273;
        public static int unpay_detail=2131822274;
        public static int unrestricted_travel=2131822275;
        public static int unsuccessful=2131822276;
        public static int update=2131822277;
        public static int update_alert=2131822278;
        public static int upload_avatar=2131822279;
        public static int upload_loading=2131822280;
        public static int upload_pictures=2131822281;
        public static int user_already_exists=2131822282;
        public static int user_confirm=2131822283;
        public static int user_details=2131822284;
        public static int user_feedback=2131822285;
        public static int user_feedback_issue1=2131822286;
        public static int user_feedback_issue2=2131822287;
        public static int user_feedback_issue3=2131822288;
        public static int user_feedback_issue4=2131822289;
        public static int user_feedback_submit=2131822290;
        public static int user_feedback_supplement=2131822291;
        public static int user_feedback_supplement_hint=2131822292;
        public static int user_feedback_title=2131822293;
        public static int user_id=2131822294;
        public static int user_id_or_mailbox_not_null=2131822295;
        public static int user_license=2131822296;
        public static int user_name=2131822297;
        public static int user_not_exist=2131822298;
        public static int user_password=2131822299;
        public static int user_password_not_empty=2131822300;
        public static int valid_date=2131822301;
        public static int valid_deadline=2131822302;
        public static int valid_number=2131822303;
        public static int valid_type=2131822304;
        public static int verify_code=2131822305;
        public static int verify_code_fail=2131822306;
        public static int verify_code_null=2131822307;
        public static int version_update=2131822308;
        public static int video_saved_toast=2131822309;
        public static int view_all=2131822310;
        public static int view_details=2131822311;
        public static int view_order=2131822312;
        public static int visit_time_invalid_1=2131822313;
        public static int visit_time_invalid_2=2131822314;
        public static int visited=2131822315;
        public static int visiting_remark=2131822316;
        public static int visiting_time=2131822317;
        public static int visitor=2131822318;
        public static int visitor_authorization=2131822319;
        public static int visitor_car=2131822320;
        public static int visitor_log=2131822321;
        public static int visitor_name=2131822322;
        public static int visitor_name_cannot_empty=2131822323;
        public static int visitor_number=2131822324;
        public static int visitor_order=2131822325;
        public static int visitor_parking_cannot_empty=2131822326;
        public static int visitor_phone=2131822327;
        public static int visitor_phone_cannot_empty=2131822328;
        public static int visitor_plate=2131822329;
        public static int visitor_plate_cannot_empty=2131822330;
        public static int waiting_for_acceptance=2131822331;
        public static int waiting_for_collection=2131822332;
        public static int waiting_for_doorstep=2131822333;
        public static int waiting_for_order_reception=2131822334;
        public static int waiting_for_repair=2131822335;
        public static int waiting_for_review=2131822336;
        public static int wallet=2131822337;
        public static int wallet_cancel_settlement=2131822338;
        public static int wallet_commission=2131822339;
        public static int wallet_commission_return=2131822340;
        public static int wallet_payment=2131822341;
        public static int wallet_platform=2131822342;
        public static int wallet_points=2131822343;
        public static int wallet_refund=2131822344;
        public static int wallet_settlement=2131822345;
        public static int wallet_shop=2131822346;
        public static int wallet_used=2131822347;
        public static int way_alipay=2131822348;
        public static int way_wechat=2131822349;
        public static int we_have_sale=2131822350;
        public static int wechat_not_found=2131822351;
        public static int week_date_fri=2131822352;
        public static int week_date_mon=2131822353;
        public static int week_date_sat=2131822354;
        public static int week_date_sun=2131822355;
        public static int week_date_thu=2131822356;
        public static int week_date_tue=2131822357;
        public static int week_date_wed=2131822358;
        public static int weekly_cycle=2131822359;
        public static int welcome_to=2131822360;
        public static int wifi_bands=2131822361;
        public static int wifi_countdown=2131822362;
        public static int wifi_enable=2131822363;
        public static int wifi_list=2131822364;
        public static int wifi_not_null=2131822365;
        public static int wifi_password=2131822366;
        public static int wifi_timing=2131822367;
        public static int window_closing_time=2131822368;
        public static int wire_address=2131822369;
        public static int wire_address_no_empty=2131822370;
        public static int within_15_days=2131822371;
        public static int within_30_days=2131822372;
        public static int within_7_days=2131822373;
        public static int word_count=2131822374;
        public static int words_contract=2131822375;
        public static int words_deleted=2131822376;
        public static int words_expand=2131822377;
        public static int words_summary=2131822378;
        public static int words_title=2131822379;
        public static int work_order_details=2131822380;
        public static int work_order_notification=2131822381;
        public static int work_order_notification_1=2131822382;
        public static int workbenches=2131822383;
        public static int worker_accept_order=2131822384;
        public static int worker_accept_order_done=2131822385;
        public static int worker_accept_title=2131822386;
        public static int worker_come_home=2131822387;
        public static int worker_come_home_ask=2131822388;
        public static int worker_done=2131822389;
        public static int worker_location=2131822390;
        public static int worker_notification_title=2131822391;
        public static int worker_offline=2131822392;
        public static int worker_online=2131822393;
        public static int worker_order=2131822394;
        public static int worker_order_accepted=2131822395;
        public static int worker_order_cancel=2131822396;
        public static int worker_order_cancel_notification=2131822397;
        public static int worker_order_changed=2131822398;
        public static int worker_order_done=2131822399;
        public static int worker_order_done_ask=2131822400;
        public static int worker_order_limit=2131822401;
        public static int worker_order_notification=2131822402;
        public static int worker_order_notification_1=2131822403;
        public static int worker_order_number=2131822404;
        public static int worker_order_time=2131822405;
        public static int worker_order_time_out=2131822406;
        public static int worker_score=2131822407;
        public static int worker_setup=2131822408;
        public static int worker_type=2131822409;
        public static int worker_undone=2131822410;
        public static int wrong_amount=2131822411;
        public static int wrong_password=2131822412;
        public static int xiao_xue_zhong_xue=2131822413;
        public static int year=2131822414;
        public static int you_confirm_delivery=2131822415;
        public static int yuan=2131822416;

        private string() {}
    }

    public static final class style {
        public static int ActionSheetDialogAnimation=2131886080;
        public static int ActionSheetDialogStyle=2131886081;
        public static int Animation_Bottom_Rising=2131886088;
        public static int AppBaseTheme=2131886091;
        public static int AppBaseTheme_Dark=2131886092;
        public static int AppTheme=2131886093;
        public static int BlueCheckBox=2131886311;
        public static int BlueRadioButton=2131886312;
        public static int BottomSheetDialog=2131886313;
        public static int CreateButton=2131886317;
        public static int CustomMatisse=2131886318;
        public static int DialogTheme=2131886319;
        public static int EditTextTheme=2131886320;
        public static int EditTextTheme2=2131886321;
        public static int EvaluateButton=2131886323;
        public static int GuideTheme=2131886324;
        public static int HomeTheme=2131886325;
        public static int LoginButton=2131886326;
        public static int MediaBrowserTheme=2131886339;
        public static int MyRadioCheckBoxTheme=2131886340;
        public static int MySwitchTheme=2131886341;
        public static int OrangeRadioButton=2131886342;
        public static int OverflowMenuStyle=2131886343;
        public static int RegisterButton=2131886360;
        public static int SaveButton=2131886378;
        public static int SplashTheme=2131886400;
        public static int TabLayoutTextStyle=2131886401;
        public static int TextAppearance_TitleBar_Title=2131886501;
        public static int TextAppearance_TitleBar_subTitle=2131886502;
        public static int Theme_Light_NoTitle_Dialog=2131886531;
        public static int Theme_Light_NoTitle_NoShadow_Dialog=2131886532;
        public static int ToolbarTheme=2131886632;
        public static int UnbindButton=2131886633;
        public static int VerifyBtnDis=2131886634;
        public static int VerifyButton=2131886635;
        public static int WebViewTheme=2131886636;
        public static int bottomSheetStyleWrapper=2131886820;
        public static int customdialog_style=2131886821;
        public static int myNavigationDrawerStyle=2131886822;
        public static int translucent=2131886824;

        private style() {}
    }

    public static final class styleable {
        public static int NoPaddingTextView_removeDefaultPadding=0;
        public static int[] NoPaddingTextView={2130969221
        };
        public static int PowerfulEditText_eyeClose=0;
        public static int PowerfulEditText_eyeOpen=1;
        public static int PowerfulEditText_funcType=2;
        public static int PowerfulEditText_leftDrawableHeight=3;
        public static int PowerfulEditText_leftDrawableWidth=4;
        public static int PowerfulEditText_rightDrawableHeight=5;
        public static int PowerfulEditText_rightDrawableWidth=6;
        public static int[] PowerfulEditText={
            2130968898, 2130968899, 2130968926, 2130969081,
            2130969082, 2130969223, 2130969224
        };
        public static int PullToRefreshLayout_view_empty=0;
        public static int PullToRefreshLayout_view_error=1;
        public static int PullToRefreshLayout_view_loading=2;
        public static int[] PullToRefreshLayout={
            2130969407, 2130969408, 2130969409
        };
        public static int SwipeMenuLayout_ios=0;
        public static int SwipeMenuLayout_leftSwipe=1;
        public static int SwipeMenuLayout_swipeEnable=2;
        public static int[] SwipeMenuLayout={
            2130968972, 2130969083, 2130969293
        };
        public static int TagFlowLayout_max_select=0;
        public static int TagFlowLayout_tag_gravity=1;
        public static int[] TagFlowLayout={
            2130969131, 2130969324
        };
        public static int TextViewDrawable_drawableBottomHeight=0;
        public static int TextViewDrawable_drawableBottomWidth=1;
        public static int TextViewDrawable_drawableLeftHeight=2;
        public static int TextViewDrawable_drawableLeftWidth=3;
        public static int TextViewDrawable_drawableRightHeight=4;
        public static int TextViewDrawable_drawableRightWidth=5;
        public static int TextViewDrawable_drawableTopHeight=6;
        public static int TextViewDrawable_drawableTopWidth=7;
        public static int TextViewDrawable_isAliganCenter=8;
        public static int[] TextViewDrawable={
            2130968824, 2130968825, 2130968828, 2130968829,
            2130968831, 2130968832, 2130968838, 2130968839,
            2130968973
        };

        private styleable() {}
    }

    public static final class xml {
        public static int file_paths_public=2132017152;
        public static int file_paths_share_img=2132017153;
        public static int image_picker=2132017154;
        public static int network_security_config=2132017155;

        private xml() {}
    }
}
