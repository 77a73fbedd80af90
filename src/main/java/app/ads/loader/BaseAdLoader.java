package app.ads.loader;

/**
 * Common type of the per-request loaders the dispatcher builds.
 */
public abstract class BaseAdLoader {
}
