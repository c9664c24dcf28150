/*
 * Holds one drawable 3D object with its own translation, scale and rotation, a set of state bit
 * flags, and optional vertex-buffer and texture loaders. onCreate creates the loaders and marks
 * the shape created, and after that the loaders can no longer be replaced. Each draw uploads
 * pending data, advances the attached GLScene while the shape is active, applies the transforms to
 * the current GL matrix and calls onDraw. show and hide start and cancel the scene, and a
 * ShapeListener is told of creation, surface changes and each visible draw.
 */
package com.elnoren.core.opengl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("WrongCall")
public class GLShape {

	/**
	 * 活动状态。
	 */
	static final int FLAG_ACTIVE = 0x1;

	/**
	 * 已经创建的。
	 */
	static final int FLAG_CREATED = 0x2;

	/**
	 * 
	 * 不产生移动效果。
	 */
	public static final int FLAG_TRANSLATE_DISABLED = 1 << 4;

	/**
	 * 
	 * 不产生缩放效果。
	 */
	public static final int FLAG_SCALE_DISABLED = 1 << 5;

	/**
	 * 
	 * 不产生旋转效果。
	 */
	public static final int FLAG_ROTATE_DISABLED = 1 << 6;

	/**
	 * 变化相关的掩码。
	 */
	static final int MASK_TRANSFORM_DISABLED = FLAG_TRANSLATE_DISABLED | FLAG_SCALE_DISABLED | FLAG_ROTATE_DISABLED;

	/**
	 * 
	 * 缺省可见。
	 */
	public static final int FLAG_DEFAULT = 0;

	/**
	 * 
	 * 不可见。
	 */
	public static final int FLAG_HIDDEN = 1 << 8;

	/**
	 * 
	 * 完全被冻结，不可见。
	 */
	public static final int FLAG_FROZEN = 1 << 9;

	/**
	 * 不可见相关的掩码。
	 */
	static final int MASK_HIDDEN_OR_FROZEN = FLAG_HIDDEN | FLAG_FROZEN;

	/**
	 * onShapeCreated runs after both loaders are created, onShapeSurfaceChanged runs after the
	 * shape's own onSurfaceChanged, and onShapeDraw runs on each visible draw before the
	 * transforms are applied.
	 */
	public interface ShapeListener {

		/**
		 * 
		 * @param shape
		 */
		public void onShapeCreated(GLShape shape);

		/**
		 * 
		 * @param shape
		 * @param width
		 * @param height
		 */
		public void onShapeSurfaceChanged(GLShape shape, int width, int height);

		/**
		 * 
		 * @param shape
		 */
		public void onShapeDraw(GLShape shape);

	}

	private ShapeListener listener;

	private GLScene scene;

	private VboLoader vboLoader;

	private TextureLoader textureLoader;

	private GL10 gl;

	public float translateX = 0f;
	public float translateY = 0f;
	public float translateZ = 0f;

	public float rotateX = 0f;
	public float rotateY = 0f;
	public float rotateZ = 0f;

	public float scaleX = 1f;
	public float scaleY = 1f;
	public float scaleZ = 1f;

	/**
	 * 状态标记。
	 */
	int flags = 0;

	/**
	 * Applied last in draw; because GL multiplies each call on the right, it moves vertices in
	 * object space before rotation and scale act on them.
	 */
	Vector3 offset = new Vector3(0, 0, 0);

	protected void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	public final void notifySurfaceChanged(GL10 gl, int width, int height) {
		onSurfaceChanged(gl, width, height);
		if (listener != null) {
			listener.onShapeSurfaceChanged(this, width, height);
		}
	}

	/**
	 * The listener runs before gl is stored and FLAG_CREATED is set, so getGL inside
	 * onShapeCreated still returns the earlier value, which is null the first time.
	 */
	protected void onCreate(GL10 gl) {
		if (vboLoader != null) {
			vboLoader.create(gl);
		}
		if (textureLoader != null) {
			textureLoader.create(gl);
		}

		if (listener != null) {
			listener.onShapeCreated(this);
		}
		this.gl = gl;
		flags |= FLAG_CREATED;
	}

	protected void onDraw(GL10 gl) {

	}

	/**
	 * 
	 * @param gl
	 */
	public final void draw(GL10 gl) {

		// A hidden or frozen shape skips everything below, including loader uploads and the scene
		// update, so its animation does not advance.
		if ((flags & MASK_HIDDEN_OR_FROZEN) == 0) {

			if (vboLoader != null && vboLoader.needsUpload()) {
				vboLoader.upload(gl);
			}
			if (textureLoader != null && textureLoader.needsUpload()) {
				textureLoader.upload(gl);
			}

			if (listener != null) {
				listener.onShapeDraw(this);
			}
			// The scene is advanced to the current animation time. A false return ends the
			// animation by clearing FLAG_ACTIVE and calling onHide, and this is the only place
			// that flag is cleared.
			if (isActive()) {
				final long currentTime = AnimationUtils.currentAnimationTimeMillis();
				if (!scene.update(currentTime, this)) {
					flags &= ~FLAG_ACTIVE;
					onHide();
				}
			}

			// Together these calls move a vertex by offset first, then rotate it about Z, Y and X,
			// then scale it, then translate it. Each step except offset can be switched off with
			// its disable flag.
			if ((flags & FLAG_TRANSLATE_DISABLED) == 0) {
				gl.glTranslatef(translateX, translateY, translateZ);
			}

			if ((flags & FLAG_SCALE_DISABLED) == 0) {
				gl.glScalef(scaleX, scaleY, scaleZ);
			}

			if ((flags & FLAG_ROTATE_DISABLED) == 0) {
				gl.glRotatef(rotateX, 1f, 0f, 0f);
				gl.glRotatef(rotateY, 0f, 1f, 0f);
				gl.glRotatef(rotateZ, 0f, 0f, 1f);
			}

			gl.glTranslatef(offset.x, offset.y, offset.z);

			onDraw(gl);

		}

	}

	/**
	 * Allocates twice the requested byte count as a direct buffer in native byte order, the order
	 * GL reads. Every create method passes a byte size here, so capacities double:
	 * createFloatBuffer(3) allocates 24 bytes, which is a FloatBuffer of capacity 6.
	 */
	private static ByteBuffer allocateNativeBuffer(int nbytes) {
		return ByteBuffer.allocateDirect(2 * nbytes).order(ByteOrder.nativeOrder());
	}

	public static ByteBuffer createByteBuffer(int nsize) {
		return allocateNativeBuffer(nsize);
	}

	/**
	 * Rewinds the position to 0 so GL reads from the start; the limit stays at the doubled
	 * capacity.
	 */
	public static ByteBuffer wrapByteBuffer(byte[] data) {
		ByteBuffer b = createByteBuffer(data.length);
		b.put(data);
		b.position(0);
		return b;
	}

	public static ShortBuffer createShortBuffer(int nsize) {
		return allocateNativeBuffer(2 * nsize).asShortBuffer();
	}

	public static ShortBuffer wrapShortBuffer(short[] data) {
		ShortBuffer b = createShortBuffer(data.length);
		b.put(data);
		b.position(0);
		return b;
	}

	public static FloatBuffer createFloatBuffer(int nsize) {
		return allocateNativeBuffer(4 * nsize).asFloatBuffer();
	}

	public static FloatBuffer wrapFloatBuffer(float[] data) {
		FloatBuffer b = createFloatBuffer(data.length);
		b.put(data);
		b.position(0);
		return b;
	}

	public static IntBuffer createIntBuffer(int nsize) {
		return allocateNativeBuffer(4 * nsize).asIntBuffer();
	}

	public static IntBuffer wrapIntBuffer(int[] data) {
		IntBuffer b = createIntBuffer(data.length);
		b.put(data);
		b.position(0);
		return b;
	}

	public void setScene(GLScene owner) {
		scene = owner;
	}

	public GLScene getScene() {
		return scene;
	}

	/**
	 * 
	 * 
	 * @param scene
	 */
	public void attachToScene(GLScene scene) {
		setScene(scene);
		show();
	}

	/**
	 * 重新启动场景，并标记为活动状态。
	 */
	public void show() {
		// Does nothing when no scene is set. An animation that is already active is cancelled so
		// that it restarts, and the scene is initialized with this shape only if it is not yet
		// initialized.
		final GLScene owner = this.scene;
		if (owner != null) {
			if (isActive()) {
				owner.cancel();
			}
			if (!owner.isInitialized()) {
				owner.initialize(this);
			}
			flags |= FLAG_ACTIVE;
			onShow();
		}
	}

	/**
	 * 取消场景。
	 * 
	 */
	public void hide() {
		// Only cancels the scene; FLAG_ACTIVE stays set until draw clears it.
		GLScene owner = this.scene;
		if (owner != null) {
			owner.cancel();
		}
	}

	public boolean isActive() {
		return (flags & FLAG_ACTIVE) == FLAG_ACTIVE;
	}

	protected void onShow() {
	};

	protected void onHide() {
	};

	public void setScale(float scaleX, float scaleY, float scaleZ) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.scaleZ = scaleZ;
	}

	public void setUniformScale(float scale) {
		scaleX = scale;
		scaleY = scale;
		scaleZ = scale;
	}

	public void setRotation(float rotateX, float rotateY, float rotateZ) {
		this.rotateX = rotateX;
		this.rotateY = rotateY;
		this.rotateZ = rotateZ;

	}

	/**
	 * 设置平移矩阵。
	 * 
	 * @param translateX
	 * @param translateY
	 * @param translateZ
	 */
	public void setTranslation(float translateX, float translateY, float translateZ) {
		this.translateX = translateX;
		this.translateY = translateY;
		this.translateZ = translateZ;
	}

	/**
	 * 载入指定的一组图片到显存中。需要提供一个回调，用于通知工作结束后的状态。
	 * 
	 * @param id
	 * @param bitmaps
	 * @param cb
	 */
	public void loadTextures(int id, Bitmap[] bitmaps, TextureLoader.TextureCallback cb) {
		// Requires a texture loader to be set. The bitmaps go to the loader, and draw uploads them
		// once the loader reports needsUpload.
		if (textureLoader == null) {
			throw new IllegalStateException("textureLoader is null"
					+ " , sets the textureLoader with GLShape.setTextureLoader");
		}
		textureLoader.load(id, bitmaps, cb);
	}

	/**
	 * 以缺省id载入图片到显存中，不提供回调。
	 * 
	 * @param bitmaps
	 */
	public void loadTextures(Bitmap[] bitmaps) {
		loadTextures(0, bitmaps, null);
	}

	/**
	 * 载入数据到显存中。
	 * 
	 * @param vertices
	 * @param indices
	 */
	public void loadVertexBuffers(ByteBuffer vertices, ByteBuffer indices) {
		if (vboLoader == null) {
			throw new IllegalStateException(
					"vboLoader is null , " + "sets the vboLoader with GLShape.setVBOLoader");
		}
		vboLoader.load(vertices, indices);
	}

	public void onResize(int oldScreenWidth, int oldScreenHeight) {
	}

	/**
	 * @param textureLoader
	 *            the textureLoader to set
	 */
	public void setTextureLoader(TextureLoader textureLoader) {
		// Loaders are created only inside onCreate, so a loader set afterwards would never be
		// created; this check rejects that case.
		if ((flags & FLAG_CREATED) == FLAG_CREATED) {
			throw new IllegalStateException("setTextureLoader MUST be called before "
					+ "GLShape#onCreate.");
		}
		this.textureLoader = textureLoader;
	}

	/**
	 * @return the textureLoader
	 */
	public final TextureLoader getTextureLoader() {
		return textureLoader;
	}

	/**
	 * @param index
	 */
	public final int getTextureId(int index) {
		return textureLoader.getTextureId(index);
	}

	/**
	 * @param vboLoader
	 *            the vboLoader to set
	 */
	public void setVboLoader(VboLoader vboLoader) {
		if ((flags & FLAG_CREATED) == FLAG_CREATED) {
			throw new IllegalStateException("setVBOLoader MUST be called before "
					+ "GLShape#onCreate.");
		}
		this.vboLoader = vboLoader;
	}

	/**
	 * @return the vboLoader
	 */
	public final VboLoader getVboLoader() {
		return vboLoader;
	}

	public final int getVertexCount() {
		return vboLoader.getVertexCount();
	}

	public final int getIndexCount() {
		return vboLoader.getIndexCount();
	}

	public void setTransformFlags(int bitOr) {
		// Replaces only the three transform-disable bits and ignores any others. For example,
		// FLAG_SCALE_DISABLED | FLAG_HIDDEN turns scaling off, turns translate and rotate back on,
		// and leaves visibility unchanged.
		flags = (flags & ~MASK_TRANSFORM_DISABLED) | (bitOr & MASK_TRANSFORM_DISABLED);
	}

	/**
	 * @param b
	 */
	public void setTranslateDisabled(boolean b) {
		if (b) {
			flags = flags | FLAG_TRANSLATE_DISABLED;
		} else {
			flags = flags & ~FLAG_TRANSLATE_DISABLED;
		}
	}

	/**
	 * @param b
	 */
	public void setScaleDisabled(boolean b) {
		if (b) {
			flags = flags | FLAG_SCALE_DISABLED;
		} else {
			flags = flags & ~FLAG_SCALE_DISABLED;
		}
	}

	/**
	 * @param b
	 */
	public void setRotateDisabled(boolean b) {
		if (b) {
			flags = flags | FLAG_ROTATE_DISABLED;
		} else {
			flags = flags & ~FLAG_ROTATE_DISABLED;
		}
	}

	public void setOffset(float offsetx, float offsety, float offsetz) {
		offset.x = offsetx;
		offset.y = offsety;
		offset.z = offsetz;
	}

	public void setVisibilityFlags(int flags) {
		// Only FLAG_HIDDEN and FLAG_FROZEN are taken from the argument, so FLAG_DEFAULT (0) makes
		// the shape visible again.
		this.flags = (this.flags & ~MASK_HIDDEN_OR_FROZEN)
				| (flags & MASK_HIDDEN_OR_FROZEN);
	}

	/**
	 * 返回创建对象时使用的GL对象。
	 */
	public GL10 getGL() {
		return gl;
	}

	public void setListener(ShapeListener listener) {
		this.listener = listener;
	}
}
