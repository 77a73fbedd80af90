package app.ad.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Remote ad configuration parsed by Gson. JSON keys differ from the field names, so renaming a
 * field is safe but changing a SerializedName value is not.
 */
public class AdConfig implements Serializable {

	private static final long serialVersionUID = 6834167403894899129L;

	@SerializedName(value = "adg")
	public String adg = "";

	@SerializedName(value = "ad_close")
	public int adClose = 0;

	@SerializedName(value = "rv_cache_init")
	public int rvCacheInit = 0;

	@SerializedName(value = "rv_cache")
	public int rvCache = 0;

	@SerializedName(value = "splashDialog")
	public int splashDialogEnabled = 0;

	/**
	 * Ad lists stay null, not empty, when their key is missing from the JSON.
	 */
	@SerializedName(value = "native")
	public List<AdItem> nativeAds;

	@SerializedName(value = "dialog")
	public List<AdItem> dialogAds;

	@SerializedName(value = "rv")
	public List<AdItem> rvAds;

	@SerializedName(value = "offerwall")
	public List<AdItem> offerwallAds;

	@SerializedName(value = "pop")
	public List<AdItem> popAds;

	@SerializedName(value = "popDialog")
	public List<AdItem> popDialogAds;

	@SerializedName(value = "splash")
	public List<AdItem> splashAds;
}
