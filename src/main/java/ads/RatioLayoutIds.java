package ads;

/**
 * Styleable attribute indices and attribute ids of RatioLayout.
 */
public final class RatioLayoutIds {

	/**
	 * Each index must equal the position of its attribute id in the RatioLayout array.
	 */
	public static final int RatioLayout_ratioHeightLayout = 0;
	public static final int RatioLayout_ratioType = 1;
	public static final int RatioLayout_ratioWidthLayout = 2;
	// attribute ids, in index order
	public static final int[] RatioLayout = {
			2130903684, 2130903685, 2130903686
	};
}
