package app.ad.config;

/**
 * Load ordering mode: local sequence or category priority.
 */
public enum LoadMode {

    /**
     * 本地顺序模式
     */
    LOCAL_SEQUENCE,

    /**
     * 分类优先模式
     */
    STRATIFIED_PRIORITY

}
