/*
 * Holds the integer resource ids that the publish views use with inflate, findViewById,
 * setBackgroundResource and Toast.makeText, grouped into nested holder classes by resource kind.
 * Each value is a compile-time final int, so a view can compare a clicked view's id against it
 * directly. The values must match the ids in the inflated layouts; a mismatch makes findViewById
 * return null, and the next call made on that result throws while the view is being built. Several
 * names hold the same value, so two names can reach one resource.
 */
package com.tormevex.publish;

public final class PublishResources {

  public static final class AnimationResources {

    public static final int animationA = 2130968590;
  }

  public static final class StringResources {

    public static final int stringA = 2131099661;

    public static final int stringB = 2131099649;

    public static final int stringC = 2131099650;

    public static final int stringD = 2131099648;

    public static final int stringE = 2131099652;

    public static final int stringF = 2131099653;

    public static final int stringG = 2131099667;

    public static final int stringH = 2131099666;

    public static final int stringI = 2131099665;

    public static final int stringJ = 2131099664;

    public static final int stringK = 2131099654;

    public static final int stringL = 2131099655;

    public static final int stringM = 2131099658;

    public static final int stringN = 2131099657;

    public static final int stringO = 2131099656;

    public static final int stringP = 2131099663;

    public static final int stringQ = 2131099662;

    public static final int stringR = 2131099651;

    public static final int stringS = 2131099660;

    public static final int stringT = 2131099659;

    /**
     * The name PublishReplyView reads; the same colour as ColorResources.publishPanelBg.
     */
    public static final int replyBackground = 2131099668;

    /**
     * The toast PublishAudioRecorder shows when a take rounds to under one second; for example,
     * 400 ms rounds to 0 and triggers it.
     */
    public static final int publishRecordTooShort = 2131165210;
  }

  /**
   * Colour ids. Of these, the views here read only publishPanelBg.
   */
  public static final class ColorResources {

    public static final int colorA = 2131230720;

    public static final int colorB = 2131230721;

    public static final int colorC = 2131230735;

    public static final int colorD = 2131230734;

    public static final int colorE = 2131230733;

    public static final int colorF = 2131230732;

    public static final int colorG = 2131230731;

    public static final int colorH = 2131230730;

    public static final int colorI = 2131230729;

    public static final int colorJ = 2131230728;

    public static final int colorK = 2131230727;

    public static final int colorL = 2131230726;

    public static final int colorM = 2131230725;

    public static final int colorN = 2131230724;

    public static final int colorO = 2131230723;

    public static final int colorP = 2131230722;

    /**
     * PublishImageSelector applies this only when it has no background yet, so a background set in
     * the layout attributes takes precedence.
     */
    public static final int publishPanelBg = 2131099668;
  }

  /**
   * Drawable resource ids. PublishAudioPlayer uses publishPlayerBg as its background.
   */
  public static final class DrawableResources {

    public static final int drawableA = 2130837570;

    public static final int drawableB = 2130837682;

    public static final int drawableC = 2130837683;

    public static final int drawableD = 2130837684;

    public static final int drawableE = 2130837685;

    public static final int drawableF = 2130837686;

    public static final int drawableG = 2130837687;

    public static final int drawableH = 2130837688;

    public static final int drawableI = 2130837696;

    /**
     * PublishAudioPlayer sets this unconditionally after its superclass constructor has run, so it
     * replaces any background given in the layout attributes.
     */
    public static final int publishPlayerBg = 2130837697;

    public static final int drawableK = 2130837698;

    public static final int drawableL = 2130837699;

    public static final int drawableM = 2130837700;

    public static final int drawableN = 2130837701;

    public static final int drawableO = 2130837702;

    public static final int drawableP = 2130837703;

    public static final int drawableQ = 2130837704;

    public static final int drawableR = 2130837705;

    public static final int drawableS = 2130837706;

    public static final int drawableT = 2130837707;

    public static final int drawableU = 2130837708;

    public static final int drawableV = 2130837709;

    public static final int drawableW = 2130837789;

    public static final int drawableX = 2130837790;

    public static final int drawableY = 2130837791;

    public static final int drawableZ = 2130837792;

    public static final int drawableUpperA = 2130837793;

    public static final int drawableUpperB = 2130837877;

    public static final int drawableUpperC = 2130837898;
  }

  /**
   * View ids that findViewById reads after each view inflates its layout, and that the click
   * handlers compare with View.getId. A view that carries both an alias and the original name is
   * found under either one.
   */
  public static final class IdResources {

    public static final int idA = 2131493364;

    /**
     * Read by PublishAudioPlayer: the icon's drawable is cast to AnimationDrawable, and the time
     * text shows the seconds counter.
     */
    public static final int playerIcon = 2131493357;

    /**
     * PublishAudioRecorder casts the view with this id to PublishAudioPlayer, so the layout must
     * declare that class here.
     */
    public static final int recordPlayer = 2131493387;

    public static final int idD = 2131493122;

    public static final int idE = 2131493366;

    public static final int idF = 2131493121;

    public static final int idG = 2131492970;

    public static final int idH = 2131493120;

    public static final int idI = 2131493393;

    public static final int idJ = 2131493371;

    public static final int idK = 2131492969;

    public static final int idL = 2131492968;

    /**
     * imageButton and audioButton are the click targets PublishPostToolbar listens on; imageIcon
     * and audioIcon are the separate image views that PublishPostToolbar keeps as fields.
     */
    public static final int imageButton = 2131493374;

    public static final int removeImage = 2131493370;

    public static final int recordDelete = 2131493388;

    public static final int imageIcon = 2131493375;

    public static final int audioIcon = 2131493377;

    public static final int previewImage = 2131493369;

    public static final int recordButton = 2131493384;

    public static final int audioButton = 2131493376;

    public static final int idU = 2131492919;

    /**
     * PublishPostToolbar casts this view to PublishImageSelector and casts audioRecorder to
     * PublishAudioRecorder, so the layout must declare those classes.
     */
    public static final int imageSelector = 2131493378;

    public static final int pickerPanel = 2131493359;

    public static final int previewPanel = 2131493368;

    public static final int idY = 2131493392;

    public static final int audioRecorder = 2131493379;

    public static final int idUpperA = 2131492985;

    /**
     * recordIdle and recordDone are the two panels PublishAudioRecorder swaps between; recordDone
     * shows after a take of at least one second.
     */
    public static final int recordIdle = 2131493380;

    public static final int recordDone = 2131493386;

    public static final int recordProgress = 2131493381;

    public static final int idUpperE = 2131493373;

    public static final int idUpperF = 2131492987;

    public static final int idUpperG = 2131493123;

    public static final int idUpperH = 2131493361;

    public static final int playerTime = 2131493358;

    public static final int idUpperJ = 2131493170;

    public static final int idUpperK = 2131493365;

    public static final int pickImage = 2131493363;

    public static final int idUpperM = 2131492986;

    public static final int selectorClose = 2131493367;

    public static final int idUpperO = 2131493391;

    public static final int idUpperP = 2131493390;

    public static final int idUpperQ = 2131493389;

    public static final int idUpperR = 2131493382;

    public static final int recordTime = 2131493385;

    public static final int idUpperT = 2131493362;

    public static final int takePhoto = 2131493360;

    public static final int idUpperV = 2131493372;

    public static final int recordPulse = 2131493383;

    /*
     * The names PublishPostView and PublishReplyView use, each with the number of the view it is
     * in their layouts. The reply view's image and audio buttons and badges are the toolbar's.
     */
    public static final int postTitle = 2131493371;

    public static final int postContent = 2131493372;

    public static final int postToolbar = 2131493373;

    public static final int replyImage = 2131493374;

    public static final int replyImageIcon = 2131493375;

    public static final int replyAudio = 2131493376;

    public static final int replyAudioIcon = 2131493377;

    public static final int replyComment = 2131493389;

    public static final int replyHint = 2131493390;

    public static final int replySend = 2131493391;

    public static final int replyImageSelector = 2131493392;

    public static final int replyAudioRecorder = 2131493393;
  }

  /**
   * Each view inflates its layout with attachToRoot true, so the layout's children are added under
   * the view itself.
   */
  public static final class LayoutResources {

    public static final int layoutA = 2130903066;

    public static final int layoutB = 2130903069;

    public static final int layoutC = 2130903099;

    public static final int layoutD = 2130903100;

    public static final int layoutE = 2130903101;

    public static final int publishAudioPlayer = 2130903192;

    public static final int publishImageSelector = 2130903193;

    public static final int layoutH = 2130903194;

    public static final int publishPostToolbar = 2130903195;

    public static final int publishAudioRecorder = 2130903196;

    public static final int layoutK = 2130903197;

    /**
     * The layouts of PublishPostView and PublishReplyView, the values of layoutH and layoutK.
     */
    public static final int publishPostView = 2130903194;

    public static final int publishReplyView = 2130903197;
  }

  public static final class DimenResources {

    public static final int dimenA = 2131165199;

    public static final int dimenB = 2131165201;

    public static final int dimenC = 2131165197;

    public static final int dimenD = 2131165196;

    public static final int dimenE = 2131165192;

    public static final int dimenF = 2131165195;

    public static final int dimenG = 2131165189;

    public static final int dimenH = 2131165190;

    public static final int dimenI = 2131165188;

    public static final int dimenJ = 2131165209;

    public static final int dimenK = 2131165198;

    public static final int dimenL = 2131165193;

    public static final int dimenM = 2131165186;

    public static final int dimenN = 2131165187;

    public static final int dimenO = 2131165185;

    public static final int dimenP = 2131165203;

    public static final int dimenQ = 2131165208;

    public static final int dimenR = 2131165204;

    public static final int dimenS = 2131165206;

    public static final int dimenT = 2131165205;

    public static final int dimenU = 2131165207;

    public static final int dimenW = 2131165191;

    public static final int dimenX = 2131165202;

    public static final int dimenY = 2131165194;

    public static final int dimenZ = 2131165184;

    public static final int dimenUpperA = 2131165200;
  }

  public static final class StyleResources {

    public static final int styleA = 2131296256;

    public static final int styleB = 2131296258;

    public static final int styleC = 2131296257;
  }
}
