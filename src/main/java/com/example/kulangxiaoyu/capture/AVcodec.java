/*
 * Encodes a list of NV21 camera frames into H.264 and writes the result as an MP4 file at path,
 * all in one blocking call. encodeFrame feeds the encoder one input buffer at a time, swapping
 * each frame's chroma bytes to NV12 first, and drains the encoded output into a MediaMuxer until
 * the end-of-stream flag comes back. The muxer track is added only once the encoder reports its
 * output format. Errors are logged rather than thrown, and the codec and muxer are released either
 * way.
 */
package com.example.kulangxiaoyu.capture;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * 把相机预览帧（NV21）编码成 H.264 并写入 mp4 文件
 */
public class AVcodec {
	private static final String TAG = "AVcodec";
	/**
	 * Both dequeue calls wait at most 10 ms, so the loop keeps alternating between feeding and
	 * draining instead of blocking on either side.
	 */
	private static final long TIMEOUT_US = 10000;
	private final int width;
	private final int height;
	private final int framerate;
	private final String path;

	public AVcodec(int width, int height, int framerate, String path) {
		this.width = width;
		this.height = height;
		this.framerate = framerate;
		this.path = path;
	}

	/**
	 * 按顺序编码全部帧，写完后关闭文件
	 */
	public void encodeFrame(List<byte[]> frames) {
		MediaCodec codec = null;
		MediaMuxer muxer = null;
		try {
			MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
			// The bit rate grows with the frame area: 640x480 gives 640*480*5 = 1,536,000 bits per
			// second.
			format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 5);
			format.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
			// Asks for one key frame per second of video.
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
			codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
			codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			codec.start();
			muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			int track = -1;
			int index = 0;
			boolean inputDone = false;
			boolean outputDone = false;
			while (!outputDone) {
				if (!inputDone) {
					int in = codec.dequeueInputBuffer(TIMEOUT_US);
					if (in >= 0) {
						// Presentation time in microseconds comes from the frame index: at 30 fps
						// frame 3 gets 3*1000000/30 = 100000. The long literal keeps the product
						// from overflowing int.
						long time = index * 1000000L / framerate;
						if (index < frames.size()) {
							byte[] frame = nv21ToNv12(frames.get(index++));
							ByteBuffer buffer = codec.getInputBuffer(in);
							buffer.clear();
							buffer.put(frame);
							codec.queueInputBuffer(in, 0, frame.length, time, 0);
						} else {
							// Once every frame is queued, an empty buffer flagged end-of-stream
							// makes the encoder flush; the output side stops when that flag comes
							// back out.
							codec.queueInputBuffer(in, 0, 0, time, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							inputDone = true;
						}
					}
				}
				int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
				if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					// The muxer can start only after its track exists, and the track needs the
					// encoder's real output format, which is first known at this point.
					track = muxer.addTrack(codec.getOutputFormat());
					muxer.start();
				} else if (out >= 0) {
					// Codec config data already travels in the track format, so it is not written
					// as a sample; output that arrives before a track exists is dropped.
					if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
						muxer.writeSampleData(track, codec.getOutputBuffer(out), info);
					}
					codec.releaseOutputBuffer(out, false);
					outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
				}
			}
			muxer.stop();
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "encode failed: " + e);
		} finally {
			if (codec != null) {
				codec.release();
			}
			if (muxer != null) {
				muxer.release();
			}
		}
	}

	// NV21 的色度顺序是 VU，编码器要 UV
	private byte[] nv21ToNv12(byte[] nv21) {
		byte[] nv12 = nv21.clone();
		// The Y plane fills the first width*height bytes and stays as it is; after it, each V,U
		// pair is swapped. For 4x2, bytes 8 to 11 go from V0 U0 V1 U1 to U0 V0 U1 V1.
		for (int i = width * height; i + 1 < nv12.length; i += 2) {
			nv12[i] = nv21[i + 1];
			nv12[i + 1] = nv21[i];
		}
		return nv12;
	}
}
