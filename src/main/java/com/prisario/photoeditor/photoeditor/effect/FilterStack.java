/*
 * The old editor's edit history: the loaded photo and the effects applied to it in order, with
 * undo and redo. Rendering runs on the photo view's GL queue: every change renders the source
 * through each effect in turn, ping-ponging between two buffers, and shows the last result.
 * Completion callbacks and the undo/redo state go back on the UI thread. saveState marks the
 * current effects as kept; hasChanges tells whether effects were added after that.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.graphics.Bitmap;

import com.prisario.photoeditor.view.PhotoView;
import com.prisario.photoeditor.view.photo.BitmapListener;
import com.prisario.photoeditor.view.photo.CompletionListener;
import com.prisario.photoeditor.view.photo.PhotoFactory;

import java.util.ArrayList;
import java.util.List;

public class FilterStack {
	private final PhotoView photoView;
	private final FlipCallback stackListener;
	private final List<CropState> appliedStack = new ArrayList<>();
	private final List<CropState> redoStack = new ArrayList<>();
	/**
	 * Number of effects kept by the last saveState.
	 */
	private int savedSize;
	private PhotoFactory source;
	private final PhotoFactory[] buffers = new PhotoFactory[2];
	/**
	 * The photo shown: the source, or the buffer the last effect rendered into.
	 */
	private PhotoFactory current;

	public FilterStack(PhotoView photoView, FlipCallback stackListener) {
		this.photoView = photoView;
		this.stackListener = stackListener;
	}

	/**
	 * Replaces the photo and renders it through the effects applied so far; a null bitmap leaves
	 * no photo. The effects stay because the editor loads its source again on every resume, also
	 * when a filter or mosaic screen returns with the effect it has just pushed.
	 */
	public void load(final Bitmap bitmap, final CompletionListener listener) {
		photoView.queue(new Runnable() {
			@Override
			public void run() {
				clearPhotos();
				if (bitmap != null) {
					source = PhotoFactory.create(bitmap);
					render();
				}
				notifyStack();
				complete(listener);
			}
		});
	}

	/**
	 * Applies a new effect on top and drops the redo history.
	 */
	public void pushFilter(final CropState filter) {
		photoView.queue(new Runnable() {
			@Override
			public void run() {
				appliedStack.add(filter);
				redoStack.clear();
				render();
				notifyStack();
			}
		});
	}

	public void undo(final CompletionListener listener) {
		photoView.queue(new Runnable() {
			@Override
			public void run() {
				if (!appliedStack.isEmpty()) {
					redoStack.add(appliedStack.remove(appliedStack.size() - 1));
					savedSize = Math.min(savedSize, appliedStack.size());
					render();
				}
				notifyStack();
				complete(listener);
			}
		});
	}

	public void redo(final CompletionListener listener) {
		photoView.queue(new Runnable() {
			@Override
			public void run() {
				if (!redoStack.isEmpty()) {
					appliedStack.add(redoStack.remove(redoStack.size() - 1));
					render();
				}
				notifyStack();
				complete(listener);
			}
		});
	}

	/**
	 * Keeps the current effects: hasChanges is false until another effect is added.
	 */
	public void saveState() {
		photoView.queue(new Runnable() {
			@Override
			public void run() {
				savedSize = appliedStack.size();
			}
		});
	}

	/**
	 * Forgets the redo history and takes the current effects as kept, after a pending change was
	 * undone.
	 */
	public void reset() {
		photoView.queue(new Runnable() {
			@Override
			public void run() {
				redoStack.clear();
				savedSize = appliedStack.size();
				notifyStack();
			}
		});
	}

	public boolean hasChanges() {
		return appliedStack.size() > savedSize;
	}

	/**
	 * Reads the shown photo back as a bitmap (null without a photo) and hands it over on the UI
	 * thread.
	 */
	public void requestBitmap(final BitmapListener listener) {
		photoView.queue(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = current == null ? null : current.getBitmap();
				photoView.post(new Runnable() {
					@Override
					public void run() {
						listener.onBitmap(bitmap);
					}
				});
			}
		});
	}

	public void pause() {
		photoView.onPause();
	}

	public void resume() {
		photoView.onResume();
	}

	/**
	 * Renders the source through every applied effect; runs on the GL queue.
	 */
	private void render() {
		if (source == null) {
			return;
		}
		PhotoFactory input = source;
		for (int i = 0; i < appliedStack.size(); i++) {
			PhotoFactory output = buffer(i % 2, input);
			CropState filter = appliedStack.get(i);
			filter.apply(input, output);
			filter.clearChanged();
			input = output;
		}
		current = input;
		photoView.setPhoto(current, appliedStack.isEmpty());
	}

	/**
	 * The ping-pong buffer at index, sized like the photo rendered into it.
	 */
	private PhotoFactory buffer(int index, PhotoFactory input) {
		if (buffers[index] == null) {
			buffers[index] = PhotoFactory.create(input.getWidth(), input.getHeight());
		} else {
			buffers[index].setSize(input.getWidth(), input.getHeight());
		}
		return buffers[index];
	}

	private void clearPhotos() {
		if (source != null) {
			source.clear();
			source = null;
		}
		for (int i = 0; i < buffers.length; i++) {
			if (buffers[i] != null) {
				buffers[i].clear();
				buffers[i] = null;
			}
		}
		current = null;
	}

	private void notifyStack() {
		final boolean canUndo = !appliedStack.isEmpty();
		final boolean canRedo = !redoStack.isEmpty();
		photoView.post(new Runnable() {
			@Override
			public void run() {
				if (stackListener != null) {
					stackListener.onFlipChanged(canUndo, canRedo);
				}
			}
		});
	}

	private void complete(final CompletionListener listener) {
		if (listener != null) {
			photoView.post(new Runnable() {
				@Override
				public void run() {
					listener.onComplete();
				}
			});
		}
	}
}
