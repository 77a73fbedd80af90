package app.ad.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One ad entry parsed by Gson; when a key is absent, style stays "0" and jump stays 0.
 */
public class AdItem implements Serializable {

	private static final long serialVersionUID = -6148965293334256236L;

	@SerializedName(value = "adType")
	public String adType;

	@SerializedName(value = "adId")
	public String adId;

	@SerializedName(value = "style")
	public String style = "0";

	@SerializedName(value = "jump")
	public int jump = 0;
}
