/*
 * libdigitalitem_image_decoder: the native side of com.callenor.digititem.image.lib.ImageDecode.
 *
 * nativeWebpImageDecode / nativeGifImageDecode(path, frameIndex, loadData):
 *   frameIndex -1  reads the header into width, height, frameCount, loopCount, backgroundColor,
 *                  animated and loaded.
 *   frameIndex >= 0 decodes that frame into a new Frame object set as frameInfo (null on failure):
 *                  its rectangle on the canvas (x, y, width, height), duration in ms, dispose
 *                  (1: clear the canvas before drawing this frame, as the first frame and a frame
 *                  after a "restore to background" frame need) and, when loadData is set, its
 *                  pixels as ARGB ints with the frame width as row stride.
 * Built against libwebp/libwebpdemux and giflib 5.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <gif_lib.h>
#include <webp/decode.h>
#include <webp/demux.h>

#define FRAME_CLASS "com/callenor/digititem/image/lib/Frame"

static void set_int(JNIEnv *env, jobject obj, const char *name, jint value) {
	jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I");
	(*env)->SetIntField(env, obj, id, value);
}

static void set_header(JNIEnv *env, jobject thiz, int width, int height, int frame_count,
		int loop_count, int background, int loaded) {
	jclass cls = (*env)->GetObjectClass(env, thiz);
	set_int(env, thiz, "width", width);
	set_int(env, thiz, "height", height);
	set_int(env, thiz, "frameCount", frame_count);
	set_int(env, thiz, "loopCount", loop_count);
	set_int(env, thiz, "backgroundColor", background);
	(*env)->SetBooleanField(env, thiz, (*env)->GetFieldID(env, cls, "animated", "Z"), frame_count > 1);
	(*env)->SetBooleanField(env, thiz, (*env)->GetFieldID(env, cls, "loaded", "Z"), loaded);
}

static void set_frame(JNIEnv *env, jobject thiz, jobject frame) {
	jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "frameInfo", "L" FRAME_CLASS ";");
	(*env)->SetObjectField(env, thiz, id, frame);
}

/* A new Frame with its fields set; pixels (width * height ARGB ints) is copied when not NULL. */
static jobject new_frame(JNIEnv *env, int index, int x, int y, int width, int height,
		int duration, int dispose, const uint32_t *pixels) {
	jclass cls = (*env)->FindClass(env, FRAME_CLASS);
	jobject frame = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
	if (frame == NULL) return NULL;
	set_int(env, frame, "frameIndex", index);
	set_int(env, frame, "x", x);
	set_int(env, frame, "y", y);
	set_int(env, frame, "width", width);
	set_int(env, frame, "height", height);
	set_int(env, frame, "duration", duration);
	set_int(env, frame, "dispose", dispose);
	if (pixels != NULL) {
		jintArray array = (*env)->NewIntArray(env, width * height);
		if (array == NULL) return NULL;
		(*env)->SetIntArrayRegion(env, array, 0, width * height, (const jint *) pixels);
		(*env)->SetObjectField(env, frame, (*env)->GetFieldID(env, cls, "pixels", "[I"), array);
	}
	return frame;
}

static uint8_t *read_file(const char *path, size_t *size) {
	FILE *f = fopen(path, "rb");
	uint8_t *data = NULL;
	long len;
	if (f == NULL) return NULL;
	if (fseek(f, 0, SEEK_END) == 0 && (len = ftell(f)) > 0 && fseek(f, 0, SEEK_SET) == 0) {
		data = malloc(len);
		if (data != NULL && fread(data, 1, len, f) != (size_t) len) {
			free(data);
			data = NULL;
		}
		*size = len;
	}
	fclose(f);
	return data;
}

JNIEXPORT void JNICALL Java_com_callenor_digititem_image_lib_ImageDecode_nativeWebpImageDecode(
		JNIEnv *env, jobject thiz, jstring jpath, jint index, jboolean load_data) {
	const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
	size_t size = 0;
	uint8_t *bytes = read_file(path, &size);
	WebPData data = { bytes, size };
	WebPDemuxer *demux = bytes != NULL ? WebPDemux(&data) : NULL;
	jobject frame = NULL;
	(*env)->ReleaseStringUTFChars(env, jpath, path);

	if (index < 0) {
		if (demux != NULL) {
			set_header(env, thiz, WebPDemuxGetI(demux, WEBP_FF_CANVAS_WIDTH),
					WebPDemuxGetI(demux, WEBP_FF_CANVAS_HEIGHT), WebPDemuxGetI(demux, WEBP_FF_FRAME_COUNT),
					WebPDemuxGetI(demux, WEBP_FF_LOOP_COUNT), WebPDemuxGetI(demux, WEBP_FF_BACKGROUND_COLOR), 1);
		} else {
			set_header(env, thiz, 0, 0, 0, 0, 0, 0);
		}
	} else if (demux != NULL) {
		WebPIterator it, prev;
		if (WebPDemuxGetFrame(demux, index + 1, &it)) {
			int dispose = index == 0;
			uint32_t *pixels = NULL;
			if (!dispose && WebPDemuxGetFrame(demux, index, &prev)) {
				dispose = prev.dispose_method == WEBP_MUX_DISPOSE_BACKGROUND;
				WebPDemuxReleaseIterator(&prev);
			}
			if (load_data) {
				size_t stride = it.width * 4;
				pixels = malloc(stride * it.height);
				/* An ARGB int is B, G, R, A in memory on little-endian machines. */
#if __BYTE_ORDER__ == __ORDER_LITTLE_ENDIAN__
				if (pixels != NULL && !WebPDecodeBGRAInto(it.fragment.bytes, it.fragment.size, (uint8_t *) pixels, stride * it.height, stride)) {
#else
				if (pixels != NULL && !WebPDecodeARGBInto(it.fragment.bytes, it.fragment.size, (uint8_t *) pixels, stride * it.height, stride)) {
#endif
					free(pixels);
					pixels = NULL;
				}
			}
			if (!load_data || pixels != NULL) {
				frame = new_frame(env, index, it.x_offset, it.y_offset, it.width, it.height, it.duration, dispose, pixels);
			}
			free(pixels);
			WebPDemuxReleaseIterator(&it);
		}
	}
	if (index >= 0) set_frame(env, thiz, frame);

	WebPDemuxDelete(demux);
	free(bytes);
}

/* The NETSCAPE2.0 loop count (0: forever); 1 when the file has none, as it then plays once. */
static int gif_loop_count(GifFileType *gif) {
	int i;
	if (gif->ImageCount == 0) return 1;
	for (i = 0; i + 1 < gif->SavedImages[0].ExtensionBlockCount; i++) {
		ExtensionBlock *app = &gif->SavedImages[0].ExtensionBlocks[i];
		ExtensionBlock *sub = app + 1;
		if (app->Function == APPLICATION_EXT_FUNC_CODE && app->ByteCount >= 11
				&& memcmp(app->Bytes, "NETSCAPE2.0", 11) == 0
				&& sub->Function == CONTINUE_EXT_FUNC_CODE && sub->ByteCount >= 3 && sub->Bytes[0] == 1) {
			return sub->Bytes[1] | (sub->Bytes[2] << 8);
		}
	}
	return 1;
}

JNIEXPORT void JNICALL Java_com_callenor_digititem_image_lib_ImageDecode_nativeGifImageDecode(
		JNIEnv *env, jobject thiz, jstring jpath, jint index, jboolean load_data) {
	const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
	int error = 0;
	GifFileType *gif = DGifOpenFileName(path, &error);
	jobject frame = NULL;
	(*env)->ReleaseStringUTFChars(env, jpath, path);

	if (gif != NULL && DGifSlurp(gif) != GIF_OK) {
		DGifCloseFile(gif, &error);
		gif = NULL;
	}

	if (index < 0) {
		if (gif != NULL && gif->ImageCount > 0) {
			int background = 0;
			if (gif->SColorMap != NULL && gif->SBackGroundColor < gif->SColorMap->ColorCount) {
				GifColorType c = gif->SColorMap->Colors[gif->SBackGroundColor];
				background = (int) (0xFF000000u | (c.Red << 16) | (c.Green << 8) | c.Blue);
			}
			set_header(env, thiz, gif->SWidth, gif->SHeight, gif->ImageCount, gif_loop_count(gif), background, 1);
		} else {
			set_header(env, thiz, 0, 0, 0, 0, 0, 0);
		}
	} else if (gif != NULL && index < gif->ImageCount) {
		SavedImage *image = &gif->SavedImages[index];
		GifImageDesc *desc = &image->ImageDesc;
		ColorMapObject *map = desc->ColorMap != NULL ? desc->ColorMap : gif->SColorMap;
		GraphicsControlBlock gcb = { DISPOSAL_UNSPECIFIED, false, 0, NO_TRANSPARENT_COLOR };
		int dispose = index == 0;
		uint32_t *pixels = NULL;
		DGifSavedExtensionToGCB(gif, index, &gcb);
		if (!dispose) {
			GraphicsControlBlock prev = { DISPOSAL_UNSPECIFIED, false, 0, NO_TRANSPARENT_COLOR };
			DGifSavedExtensionToGCB(gif, index - 1, &prev);
			dispose = prev.DisposalMode == DISPOSE_BACKGROUND;
		}
		if (load_data && map != NULL) {
			int i, count = desc->Width * desc->Height;
			pixels = malloc(sizeof(uint32_t) * (count > 0 ? count : 1));
			for (i = 0; pixels != NULL && i < count; i++) {
				int c = image->RasterBits[i];
				if (c == gcb.TransparentColor || c >= map->ColorCount) {
					pixels[i] = 0;
				} else {
					GifColorType rgb = map->Colors[c];
					pixels[i] = 0xFF000000u | (rgb.Red << 16) | (rgb.Green << 8) | rgb.Blue;
				}
			}
		}
		if (!load_data || pixels != NULL) {
			frame = new_frame(env, index, desc->Left, desc->Top, desc->Width, desc->Height, gcb.DelayTime * 10, dispose, pixels);
		}
		free(pixels);
	}
	if (index >= 0) set_frame(env, thiz, frame);

	if (gif != NULL) DGifCloseFile(gif, &error);
}
