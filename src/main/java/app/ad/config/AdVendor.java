package app.ad.config;

/**
 * Ad vendors, each with the short code used in config strings. Most codes equal the constant name,
 * but KUAI_SHOU, BAI_DU and AD_4399 do not.
 */
public enum AdVendor {

  ADMOB("ADMOB"),

  FACEBOOK("FACEBOOK"),

  OM("OM"),

  CSJ("CSJ"),

  GDT("GDT"),

  OPPO("OPPO"),

  VIVO("VIVO"),

  KUAI_SHOU("KS"),

  BAI_DU("BD"),

  GROMORE("GROMORE"),

  AD_4399("4399"),

  BJX("BJX"),

  IRON("IRON"),

  TOPON("TOPON"),

  SHAREIT("SHAREIT");

  private final String code;

  AdVendor(String code) {
    this.code = code;
  }

  /**
   * Returns the fully qualified loader class name for a vendor. An empty string means no loader
   * class is mapped for that vendor.
   */
  public static String loaderClassName(AdVendor vendor) {
    if (vendor == ADMOB) {
      return "com.norrovex.admob.AdMobLoaderImpl";
    }
    if (vendor == FACEBOOK) {
      return "com.norrovex.ad.facebook.FacebookLoaderImpl";
    }

    if (vendor == OM) {
      return "com.norrovex.starryadom.OMLoaderImpl";
    }

    if (vendor == CSJ) {
      return "com.norrovex.ad.csj.CSJLoaderImpl";
    }

    if (vendor == GDT) {
      return "com.norrovex.ad.gdt.GDTLoaderImpl";
    }

    if (vendor == OPPO) {
      return "";
    }

    if (vendor == VIVO) {
      return "";
    }

    if (vendor == KUAI_SHOU) {
      return "com.norrovex.starryadks.KSLoaderImpl";
    }

    if (vendor == BAI_DU) {
      return "com.norrovex.starryadbd.BDLoaderImpl";
    }

    if (vendor == TOPON) {
      return "";
    }

    if (vendor == GROMORE) {
      return "";
    }

    if (vendor == AD_4399) {
      return "";
    }

    if (vendor == BJX) {
      return "";
    }

    if (vendor == IRON) {
      return "";
    }
    // SHAREIT, and any constant not listed above, ends here.
    return "";
  }

  /**
   * Case-insensitive lookup by code, not by constant name: "ks" finds KUAI_SHOU, but "KUAI_SHOU"
   * returns null. Unknown codes return null, and a null argument throws NullPointerException.
   */
  public static AdVendor fromCode(String vendor) {
    if (vendor.equalsIgnoreCase(ADMOB.getCode())) {
      return ADMOB;
    }
    if (vendor.equalsIgnoreCase(FACEBOOK.getCode())) {
      return FACEBOOK;
    }
    if (vendor.equalsIgnoreCase(OM.getCode())) {
      return OM;
    }
    if (vendor.equalsIgnoreCase(CSJ.getCode())) {
      return CSJ;
    }
    if (vendor.equalsIgnoreCase(GDT.getCode())) {
      return GDT;
    }
    if (vendor.equalsIgnoreCase(AdVendor.OPPO.getCode())) {
      return AdVendor.OPPO;
    }

    if (vendor.equalsIgnoreCase(AdVendor.VIVO.getCode())) {
      return AdVendor.VIVO;
    }

    if (vendor.equalsIgnoreCase(AdVendor.KUAI_SHOU.getCode())) {
      return AdVendor.KUAI_SHOU;
    }

    if (vendor.equalsIgnoreCase(AdVendor.BAI_DU.getCode())) {
      return AdVendor.BAI_DU;
    }

    if (vendor.equalsIgnoreCase(GROMORE.getCode())) {
      return GROMORE;
    }

    if (vendor.equalsIgnoreCase(AD_4399.getCode())) {
      return AD_4399;
    }

    if (vendor.equalsIgnoreCase(BJX.getCode())) {
      return BJX;
    }

    if (vendor.equalsIgnoreCase(IRON.getCode())) {
      return IRON;
    }

    if (vendor.equalsIgnoreCase(TOPON.getCode())) {
      return TOPON;
    }

    if (vendor.equalsIgnoreCase(AdVendor.SHAREIT.getCode())) {
      return AdVendor.SHAREIT;
    }
    return null;
  }

  public String getCode() {
    return code;
  }

}
