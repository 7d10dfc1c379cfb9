/*
 * Loads bitmaps from the app's assets on a background thread and keeps decoded bitmaps in a
 * soft-reference memory cache. Results go back through callbacks on the thread that built the
 * loader. loadBitmap returns a drawable at once on a cache hit; otherwise it queues a request and
 * returns null. One worker drains the queue and exits when the queue is empty. The running flag,
 * shared under the queue lock, tells loadBitmap when to start a fresh worker.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
	private static final String TAG = ImageLoader.class.getName();
	/**
	 * Created with the loader, so posted callbacks run on the creating thread's looper.
	 */
	private final Handler handler = new Handler();
	private final ArrayList<LoadRequest> queue;
	private final LoaderTask loader = new LoaderTask();
	private final BitmapCache cache;
	/**
	 * Weak so a pending loader does not keep the context alive; once the context is collected,
	 * requests are dropped without a callback.
	 */
	private WeakReference<Context> contextRef = null;
	private Thread thread = new Thread(loader);
	/**
	 * Whether a worker is still taking requests. Read and written only while holding the queue.
	 */
	private boolean running = false;

	private ImageLoader(BitmapCache cache, Context context) {
		this.cache = cache;
		queue = new ArrayList<ImageLoader.LoadRequest>();
		contextRef = new WeakReference<Context>(context);
	}

	public static ImageLoader create(Context context) {
		return new ImageLoader(new ImageLoader.MemoryBitmapCache(), context);
	}

	public final BitmapDrawable loadBitmap(String path, ImageCallback callback) {
		// The key can be present while its soft reference has been cleared, which gives a null
		// bitmap; the path is then queued and decoded again.
		if (cache.containsBitmap(path)) {
			Bitmap bitmap = cache.getBitmap(path);
			if (bitmap != null) {
				return new BitmapDrawable(bitmap);
			}
		}

		LoadRequest request = new LoadRequest(path, callback);
		synchronized (queue) {
			queue.add(request);
			// A Thread can be started only once, so a worker that has left its loop is replaced by a
			// new one running the same task, even while the old thread is still ending.
			if (thread.getState() == Thread.State.NEW) {
				thread.start();
			} else if (!running) {
				thread = new Thread(loader);
				thread.start();
			}
			running = true;
		}
		return null;
	}

	protected interface BitmapCache {
		Bitmap getBitmap(String key);

		void putBitmap(String key, Bitmap bitmap);

		boolean containsBitmap(String key);
	}

	public interface ImageCallback {
		void onBitmapLoaded(final BitmapDrawable drawable);
	}

	protected static final class MemoryBitmapCache implements BitmapCache {
		private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

		public MemoryBitmapCache() {
		}

		public final synchronized Bitmap getBitmap(String key) {
			// Throws if the key was never stored, so callers check containsBitmap first.
			return cache.get(key).get();
		}

		public final synchronized void putBitmap(String key, Bitmap bitmap) {
			cache.put(key, new SoftReference<Bitmap>(bitmap));
		}

		public final synchronized boolean containsBitmap(String key) {
			return cache.containsKey(key);
		}
	}

	final class LoadRequest {
		final String path;

		final ImageCallback callback;

		public LoadRequest(String path, ImageCallback callback) {
			this.path = path;
			this.callback = callback;
		}
	}

	final class LoaderTask implements Runnable {
		public final void run() {
			// Locking the task keeps an old thread that is still finishing and its replacement
			// from running the loop at the same time.
			synchronized (this) {
				// The loop ends when the queue is empty, letting the thread terminate; loadBitmap
				// then starts a new one, as running is cleared under the same lock.
				while (true) {
					LoadRequest request;
					synchronized (queue) {
						running = queue.size() > 0;
						request = running ? queue.remove(0) : null;
					}
					if (request != null) {
						// A path queued twice is decoded once: the second request finds the bitmap
						// cached and is answered from the cache.
						if (cache.containsBitmap(request.path) && (cache.getBitmap(request.path) != null)) {
							handler.post(new Runnable() {
								public final void run() {
									if (request.callback != null) {
										Bitmap bitmap = cache.getBitmap(request.path);
										if (bitmap != null) {
											request.callback.onBitmapLoaded(new BitmapDrawable(bitmap));
										}
									}
								}
							});
						} else {
							Context context = null;
							if (contextRef != null) {
								context = contextRef.get();
							}
							if (context != null) {
								try {
									InputStream in = context.getResources().getAssets().open(request.path);
									try {
										// A null result is neither cached nor reported, so that
										// caller gets no callback.
										final Bitmap bitmap = BitmapDecoder.decode(in);
										if (bitmap != null) {
											cache.putBitmap(request.path, bitmap);
											final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
											handler.post(
													new Runnable() {
														@Override
														public void run() {
															if (request.callback != null) {
																request.callback.onBitmapLoaded(drawable);
															}
														}
													}
											);
										}
									} finally {
										// Closed even when decoding throws.
										in.close();
									}
								} catch (IOException ex) {
									// Assets that cannot be read are skipped
								}
							}
						}
					} else {
						break;
					}
				}
			}
		}
	}
}
