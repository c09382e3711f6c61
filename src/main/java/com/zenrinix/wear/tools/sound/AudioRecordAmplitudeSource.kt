package com.zenrinix.wear.tools.sound

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

/**
 * Real microphone source. Opens an [AudioRecord] and yields one block of PCM per [readDbFs]
 * call. Must be started only after the RECORD_AUDIO permission is granted.
 *
 * Privacy note: raw audio is consumed in-memory, converted to a single level number and
 * discarded. Nothing is ever written to disk.
 */
class AudioRecordAmplitudeSource(
    private val analyzer: SoundLevelAnalyzer
) : AmplitudeSource {

    private var record: AudioRecord? = null
    private val buffer = ShortArray(BUFFER_SIZE)

    /** Starts capture. Returns false (and stays inert) if the mic is unavailable for recording. */
    fun start(): Boolean {
        val minBuffer = AudioRecord.getMinBufferSize(
            SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        )
        // getMinBufferSize returns a negative error code when this rate, channel and encoding
        // combination is unsupported.
        if (minBuffer <= 0) return false
        return try {
            // The buffer size is in bytes, and 16-bit samples take 2 bytes each, so BUFFER_SIZE *
            // 2 = 4096 bytes fits one full read block.
            val rec = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBuffer.coerceAtLeast(BUFFER_SIZE * 2) // bytes
            )
            // The constructor can return without throwing yet leave the recorder uninitialized, so
            // it is released to free the native resources.
            if (rec.state != AudioRecord.STATE_INITIALIZED) {
                rec.release()
                false
            } else {
                rec.startRecording()
                record = rec
                true
            }
        } catch (e: SecurityException) {
            false // RECORD_AUDIO not granted
        }
    }

    override fun readDbFs(): Double? {
        val rec = record ?: return null
        // Each block holds 2048 samples, about 128 ms at 16000 Hz. Zero or a negative error code
        // yields null.
        val read = rec.read(buffer, 0, BUFFER_SIZE)
        return if (read > 0) analyzer.pcm16ToDbFs(buffer, read) else null
    }

    /** Stops capture, releases the hardware and wipes the in-memory buffer. */
    fun stop() {
        // Each call is guarded separately so that a failing stop still lets release run. This is
        // also a no-op when start never succeeded.
        try { record?.stop() } catch (_: Throwable) {}
        try { record?.release() } catch (_: Throwable) {}
        record = null
        buffer.fill(0)
    }

    companion object {
        const val SAMPLE_RATE = 16000
        private const val BUFFER_SIZE = 2048
    }
}
