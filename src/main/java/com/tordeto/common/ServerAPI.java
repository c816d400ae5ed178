/*
 * Holds the server base address and the full address of every server endpoint and image folder the
 * app uses. DOMAIN is read from the system property "loveletter.server", and a built-in default is
 * used when that property is unset. Every other string constant is DOMAIN plus a fixed path.
 * Because they are static final fields, all of them are built once when the class is first
 * initialized. Setting the property after that point changes none of them.
 */
package com.tordeto.common;

public class ServerAPI {

  public static final int RETRY_CONNECTION = 3;
  public static final String DOMAIN = System.getProperty("loveletter.server", "http://www.sample-dating.example");

  /**
   * The .php constants are complete request addresses, so callers use them as they are and add no
   * file name.
   */
  public static final String LOGGING_FAIL_PICTURE_CROP = DOMAIN + "/logging_fail_picture_crop.php";

  public static final String LOGGING_SIGNUP_STEP = DOMAIN + "/logging_signup_step.php";

  public static final String LOGGING_SHOW_SB_SIMPLE_PROFILE = DOMAIN + "/logging_show_sb_simple_profile.php";

  public static final String GET_FRIEND = DOMAIN + "/get_friend_list.php";
  public static final String SAVE_REFERRER = DOMAIN + "/save_referrer.php";

  public static final String LIST_IN_24_HOURS_SB = DOMAIN + "/list_in_24_hours_sb.php";

  public static final String GET_STATISTICS = DOMAIN + "/get_statistics.php";

    public static final String GET_PICKED = DOMAIN + "/get_picked.php";

  public static final String GET_HEART_COUNT = DOMAIN + "/get_heart_count.php";

  public static final String PURCHASE_HEART = DOMAIN + "/purchase_heart.php";

  public static final String PURCHASE_HEART_TTP = DOMAIN + "/purchase_heart_ttp.php";

  public static final String LOGGING_FAIL_PURCHASE = DOMAIN + "/logging_fail_purchase.php";

  public static final String SET_CHECK_DIRECT_FRIEND = DOMAIN + "/set_checked_direct_friend.php";

  public static final String GET_BIGIMAGE_PAIR = DOMAIN + "/get_bigimage_pair.php";

  public static final String GET_FRIEND_EVENT = DOMAIN + "/get_friend_event.php";

  public static final String ADD_SB_USER = DOMAIN + "/add_sb_user.php";

  public static final String GET_SB_USER = DOMAIN + "/get_sb_list.php";

  public static final String GET_SB_USER_MYSELF = DOMAIN + "/get_sb_myself.php";

  public static final String DELETE_SB_USER_MYSELF = DOMAIN + "/delete_sb_myself.php";

  public static final String SHOW_SBPROFILE = DOMAIN + "/show_sbprofile.php";

  public static final String DELETE_FRIEND = DOMAIN + "/delete_friend.php";

  public static final String BE_FRIEND = DOMAIN + "/be_friend.php";

  public static final String BE_SB_FRIEND = DOMAIN + "/be_sb_friend.php";

  public static final String BE_PROFILE_FRIEND = DOMAIN + "/be_profile_friend.php";

  public static final String YN_ACTION = DOMAIN + "/yn_action.php";

  public static final String GET_USER = DOMAIN + "/get_user.php";

  public static final String FIND_USERID_BY_EMAIL = DOMAIN + "/find_userid.php";

  public static final String FIND_USERPW = DOMAIN + "/find_userpw.php";

  public static final String CHANGE_PASSWORD = DOMAIN + "/change_password.php";

  public static final String ADD_FAMILY = DOMAIN + "/add_family_number.php";

  public static final String CLEAR = DOMAIN + "/clear.php";

  public static final String CLEARFINAL = DOMAIN + "/clearFinal.php";

  public static final String LOGIN = DOMAIN + "/login.php";

  public static final String LOGOUT = DOMAIN + "/logout.php";

  public static final String GET_FAMILY = DOMAIN + "/get_family_number.php";

  public static final String CHECK_EXIST = DOMAIN + "/check_exist_id.php";

  public static final String GET_TODAY = DOMAIN + "/get_today.php";

  public static final String READ_NEW_RESULT = DOMAIN + "/read_new_result.php";

  public static final String GET_CHAT = DOMAIN + "/get_chat_list.php";

  public static final String GET_CHAT_MSG = DOMAIN + "/get_chatting_msg.php";

  public static final String SAVE_MSG = DOMAIN + "/save_msg.php";

  public static final String DELETE_CHAT = DOMAIN + "/delete_chat.php";

  public static final String GET_FINAL = DOMAIN + "/get_final.php";

  /**
   * This is a folder prefix ending in "/", unlike the .php constants. A caller appends a file name
   * to it, so for example "a.jpg" gives DOMAIN + "/photo/a.jpg".
   */
  public static final String PHOTO = DOMAIN + "/photo/";

  /**
   * This is also a folder prefix, so callers append a file name to it as with PHOTO.
   */
  public static final String MY_PHOTO = DOMAIN + "/my_photo/";

  /**
   * This is a folder prefix with a trailing slash, used the same way as PHOTO.
   */
  public static final String TPHOTO = DOMAIN + "/tphoto/";

  /**
   * This is a folder prefix with a trailing slash, used the same way as PHOTO.
   */
  public static final String MY_TPHOTO = DOMAIN + "/my_tphoto/";

  public static final String MODIFY_USER_INFO = DOMAIN + "/modify_user.php";

  public static final String QUESTION = DOMAIN + "/setting_question.php";

  public static final String GET_NOTICE = DOMAIN + "/get_notice.php";

  public static final String GET_MYQNA = DOMAIN + "/get_myqna.php";

  public static final String SET_REGID = DOMAIN + "/set_regid.php";

  public static final String GET_FAQ = DOMAIN + "/get_faq.php";

  public static final String REPORT = DOMAIN + "/report.php";

  public static final String SLEEP_USER = DOMAIN + "/sleep_user.php";

  public static final String ADD_USER = DOMAIN + "/add_user.php";

  public static final String SET_PROFILE_IMAGE = DOMAIN + "/set_profile_image.php";

  public static final String ADD_ONE_IMAGE = DOMAIN + "/add_image_from_profile.php";

  public static final String REQUEST_COFFEE = DOMAIN + "/request_coffee.php";

  public static final String SHOW_BIGIMAGE = DOMAIN + "/show_bigimage.php";

  public static final String RESTORE_USER = DOMAIN + "/restore_user.php";

  public static final String ADD_IMAGE_POINT = DOMAIN + "/add_image_point.php";

  public static final String GET_MANDATORY_UPDATE = DOMAIN + "/get_mandatory_update.php";

  public static final String PHONE_CERT_POPUP = DOMAIN + "/new_enc_phone_popup2.php";

}
