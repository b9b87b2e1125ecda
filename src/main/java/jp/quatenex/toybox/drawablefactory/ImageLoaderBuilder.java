package jp.quatenex.toybox.drawablefactory;

import java.util.concurrent.ExecutorService;

import unnamed.LoaderSettings;

/**
 * Builds an {@link ImageLoader} over a decoder: a memory cache (or none), the worker threads of
 * its settings, and the default drawable factory.
 */
public final class ImageLoaderBuilder {
    private final ImageDecoder decoder;
    private DrawableMemoryCache memoryCache;
    private boolean memoryCacheEnabled = true;
    private LoaderSettings settings;
    private ImageDrawableFactory drawableFactory;

    public ImageLoaderBuilder(ImageDecoder decoder) {
        this.decoder = decoder;
    }

    public final ImageLoaderBuilder setMemoryCache(DrawableMemoryCache cache) {
        this.memoryCache = cache;
        return this;
    }

    public final ImageLoaderBuilder disableMemoryCache() {
        this.memoryCacheEnabled = false;
        this.memoryCache = null;
        return this;
    }

    public final ImageLoaderBuilder setSettings(LoaderSettings settings) {
        this.settings = settings;
        return this;
    }

    /**
     * Fills in what is not set: one background worker, a memory cache sized from the free heap
     * (unless disabled), the default drawable factory.
     */
    public final ImageLoaderBuilder useDefaults() {
        if (settings == null) {
            settings = new LoaderSettings("ImageLoader", 1, false);
        }
        if (memoryCache == null && memoryCacheEnabled) {
            memoryCache = new DrawableMemoryCache(ImageLoader.computeCacheSize(0.5f));
        }
        if (drawableFactory == null) {
            drawableFactory = new ImageDrawableFactory();
        }
        return this;
    }

    public final ImageLoader build() {
        useDefaults();
        ExecutorService service = settings.createExecutor();
        return new ImageLoader(decoder, memoryCacheEnabled, memoryCache, service, drawableFactory);
    }
}
