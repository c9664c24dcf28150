package live.chaoxing.launcher;

/**
 * Stand-in for the projector's native frame-difference engine: it keeps the last frame sent and
 * answers each new frame with the whole frame (four bytes a pixel, ARGB, big-endian) when any
 * pixel changed, or with an empty frame when none did. status[0] is set to 0, "not compressed".
 */
public class ImageDifferent {
	private static final ImageDifferent INSTANCE = new ImageDifferent();
	private int[] baseImage;

	public static ImageDifferent getInstance() {
		return INSTANCE;
	}

	public synchronized void init(int width, int height) {
		baseImage = new int[width * height];
	}

	public synchronized boolean isNotReady() {
		return baseImage == null;
	}

	public synchronized int[] getBaseImage() {
		return baseImage;
	}

	/**
	 * Compares the frame with the base image, which then becomes the frame; the first element of
	 * the result is the frame data to send.
	 */
	public synchronized Object[] GetDifferentImageData(int[] base, int[] pixels, byte[] status) {
		if (status != null && status.length > 0) {
			status[0] = 0;
		}
		int n = Math.min(base.length, pixels.length);
		boolean changed = false;
		for (int i = 0; i < n; i++) {
			if (base[i] != pixels[i]) {
				changed = true;
				break;
			}
		}
		if (!changed) {
			return new Object[] { new byte[0] };
		}
		byte[] data = new byte[n * 4];
		for (int i = 0; i < n; i++) {
			int p = pixels[i];
			base[i] = p;
			data[4 * i] = (byte) (p >>> 24);
			data[4 * i + 1] = (byte) (p >>> 16);
			data[4 * i + 2] = (byte) (p >>> 8);
			data[4 * i + 3] = (byte) p;
		}
		return new Object[] { data };
	}

	public synchronized void destroy() {
		baseImage = null;
	}
}
