/*
 * Runs a small behaviour picked by the integer classId. As a Guava Function, apply either passes a
 * Track through, rebuilds a media3 Cue from a Bundle (10), flattens a Cue into a Bundle (11), or
 * reads a start time from CuesWithTiming. As an ExtractorsFactory, createExtractors returns one
 * new container extractor chosen by the same id. The companion holds stateless helpers that build
 * exception messages by appending arguments to a prefix, plus a color-space setter and an
 * ImageDecoder.Source cast. classId is fixed at construction and is the only state, and the two
 * Cue branches share span type codes 1 to 4 and Bundle keys, so a change on one side needs the
 * same change on the other.
 */
package androidx.room

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ColorSpace
import android.graphics.ImageDecoder
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned

import androidx.media3.common.C
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CustomSpanBundler
import androidx.media3.common.text.HorizontalTextInVerticalContextSpan
import androidx.media3.common.text.RubySpan
import androidx.media3.common.text.TextEmphasisSpan
import androidx.media3.common.text.VoiceSpan
import androidx.media3.common.util.TimestampAdjuster
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.flac.FlacExtractor
import androidx.media3.extractor.flv.FlvExtractor
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.mp4.Mp4Extractor
import androidx.media3.extractor.mp4.Track
import androidx.media3.extractor.ogg.OggExtractor
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.ts.Ac3Extractor
import androidx.media3.extractor.ts.Ac4Extractor
import androidx.media3.extractor.ts.AdtsExtractor
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory
import androidx.media3.extractor.ts.PsExtractor
import androidx.media3.extractor.ts.TsExtractor
import androidx.media3.extractor.wav.WavExtractor

import com.google.common.base.Function
import com.google.common.collect.ImmutableList

import java.io.ByteArrayOutputStream

/**
 * classId picks the branch in both apply and createExtractors. apply sends every id other than 6,
 * 7, 10 and 11 to the CuesWithTiming branch, and createExtractors sends every id other than 2, 3,
 * 8, 9 and 13 to 17 to WavExtractor.
 */
class RoomDatabaseExternalSyntheticBUOutline0(
	val classId: Int
): ExtractorsFactory, Function<Any?, Any?> {
	companion object {
		@JvmStatic
		fun throwPositionOutOfBounds(position: Int, limit: Int): Nothing {
			throw IndexOutOfBoundsException("position=" + position + ", limit=" + limit)
		}

		@JvmStatic
		fun setPreferredColorSpace(opts : BitmapFactory.Options, cs: ColorSpace?) {
			// Only sets a field on opts; it affects a decode only if that decode reads these
			// options afterwards.
			opts.inPreferredColorSpace = cs
		}

		@JvmStatic
		fun throwIllegalStateWithCause(first: Any?, second: Any?, third: Any?, cause: Throwable?): Nothing {
			// Each argument goes through Kotlin's null-safe toString, so a null part becomes the
			// text null; e.g. (a, b, null) gives the message abnull, and the cause stays attached.
			throw IllegalStateException(first.toString() + second.toString() + third.toString(), cause)
		}

		@JvmStatic
		fun throwIllegalStateFormatted(first: Any?, second: Any?, format: String): Nothing {
			// format is a plain prefix, not a format pattern: format x=, first 1 and second 2 give
			// the message x=12.
			throw IllegalStateException(StringBuilder(format).append(first).append(second).toString())
		}

		@JvmStatic
		fun throwIllegalArgumentFormatted(message: Any?, second: Any?, format: String): Nothing {
			// Same layout as throwIllegalArgumentConcatenated: format first, then message, then
			// second, with no separators and null appended as null.
			throw IllegalArgumentException(StringBuilder(format).append(message).append(second).toString())
		}

		@JvmStatic
		fun throwIllegalArgumentConcatenated(message: Any?, second: Any?, format: String): Nothing {
			throw IllegalArgumentException(StringBuilder(format).append(message).append(second).toString())
		}

		@JvmStatic
		fun throwUnsupportedOperation(message: String): Nothing {
			throw UnsupportedOperationException(message)
		}

		@JvmStatic
		fun throwIllegalStateMessage(message: String, second: Any?): Nothing {
			// second is appended directly after message, so any spacing must already be in
			// message.
			throw IllegalStateException(StringBuilder(message).append(second).toString())
		}

		@JvmStatic
		fun throwIllegalStateFromParts(
			message: String,
			part1: Any?,
			part2: Any?,
			part3: Any?
		): Nothing {
			// Parts are appended in order with no separators, so callers must put any spacing into
			// the parts themselves.
			throw IllegalStateException(
				StringBuilder(message)
					.append(part1)
					.append(part2)
					.append(part3)
					.toString()
			)
		}

		@JvmStatic
		fun throwIllegalArgument(
			message: String,
			part1: Any?,
			part2: Any?,
			part3: Any?,
			part4: Any?
		): Nothing {
			// Same scheme with four parts; e.g. prefix n= and parts 1, /, 2, ! give n=1/2!.
			throw IllegalArgumentException(
				StringBuilder(message)
					.append(part1)
					.append(part2)
					.append(part3)
					.append(part4)
					.toString()
			)
		}

		@JvmStatic
		fun asImageDecoderSource(obj: Any?): ImageDecoder.Source {
			// Casts to a non-null type, so a value of another type throws ClassCastException and
			// null throws NullPointerException.
			return obj as ImageDecoder.Source
		}
	}

	/**
	 * The extractor argument is not kept; only classId 6 is stored, which makes apply cast to
	 * Track and createExtractors take the WavExtractor default.
	 */
	constructor(extractor: FragmentedMp4Extractor) : this(6)

	override fun apply(input: Any?): Any? {
		when (classId) {
			// Ids 6 and 7 act as a typed identity: a Track or null comes back unchanged, and
			// anything else throws ClassCastException.
			6 -> return input as Track?
			7 -> return input as Track?
			10 -> {
				// Rebuilds a Cue from its Bundle form
				val bundle = input as Bundle
				// A missing text key gives null, and the span list is then skipped, because spans
				// can only be attached to text.
				var text: CharSequence? = bundle.getCharSequence(Cue.FIELD_TEXT)
				if (text != null) {
					val spanList =
						bundle.getParcelableArrayList<Bundle>(Cue.FIELD_CUSTOM_SPANS)
					if (spanList != null) {
						// setSpan needs a Spannable, so the stored CharSequence is wrapped, and
						// text is rebound so the Cue receives the spannable version.
						val spannable = SpannableString.valueOf(text)
						text = spannable
						for (spanBundle in spanList) {
							val start = spanBundle.getInt(CustomSpanBundler.FIELD_START_INDEX)
							val end = spanBundle.getInt(CustomSpanBundler.FIELD_END_INDEX)
							val flags = spanBundle.getInt(CustomSpanBundler.FIELD_FLAGS)
							// The default -1 marks a span bundle with no type; it matches no
							// branch below and is dropped, like any unknown code.
							val fieldType = spanBundle.getInt(CustomSpanBundler.FIELD_TYPE, -1)
							val params = spanBundle.getBundle(CustomSpanBundler.FIELD_PARAMS)

							when (fieldType) {
								1 -> {
									// Types 1, 2 and 4 need their params bundle; if it is missing,
									// the !! throws NullPointerException and the whole Cue fails
									// to rebuild.
									val rubyParams = params!!
									spannable.setSpan(
										RubySpan(
											rubyParams.getString(RubySpan.FIELD_TEXT)!!,
											rubyParams.getInt(RubySpan.FIELD_POSITION)
										),
										start,
										end,
										flags
									)
								}

								2 -> {
									val emphasisParams = params!!
									spannable.setSpan(
										TextEmphasisSpan(
											emphasisParams.getInt(TextEmphasisSpan.FIELD_MARK_SHAPE),
											emphasisParams.getInt(TextEmphasisSpan.FIELD_MARK_FILL),
											emphasisParams.getInt(TextEmphasisSpan.FIELD_POSITION)
										),
										start,
										end,
										flags
									)
								}

								// Type 3 reads no params, which matches the null that branch 11
								// writes for it.
								3 -> spannable.setSpan(
									HorizontalTextInVerticalContextSpan(),
									start,
									end,
									flags
								)

								4 -> {
									val voiceParams = params!!
									spannable.setSpan(
										VoiceSpan(voiceParams.getString(VoiceSpan.FIELD_NAME)!!),
										start,
										end,
										flags
									)
								}

								else -> {}
							}
						}
					}
				}
				// Missing alignments read as null and are passed straight to the Cue.
				val textAlignment =
					bundle.getSerializable(Cue.FIELD_TEXT_ALIGNMENT) as Layout.Alignment?
				val multiRowAlignment =
					bundle.getSerializable(Cue.FIELD_MULTI_ROW_ALIGNMENT) as Layout.Alignment?
				var bitmap: Bitmap? = bundle.getParcelable(Cue.FIELD_BITMAP_PARCELABLE)
				// A bitmap cue carries no text
				if (bitmap == null) {
					// With no parcelled Bitmap, the PNG bytes written by branch 11 are decoded;
					// with neither key present, bitmap stays null and the text is kept.
					val compressedBitmap = bundle.getByteArray(Cue.FIELD_BITMAP_BYTES)
					if (compressedBitmap != null) {
						// decodeByteArray returns null for bytes it cannot decode; text is still
						// cleared then, leaving a Cue with neither text nor bitmap.
						bitmap = BitmapFactory.decodeByteArray(
							compressedBitmap,
							0,
							compressedBitmap.size
						)
						text = null
					}
				} else {
					text = null
				}
				val line: Float
				val lineType: Int
				// line is kept only together with its type: FIELD_LINE = 0.5 without
				// FIELD_LINE_TYPE yields DIMEN_UNSET and TYPE_UNSET, so the 0.5 is dropped.
				if (bundle.containsKey(Cue.FIELD_LINE) && bundle.containsKey(Cue.FIELD_LINE_TYPE)) {
					line = bundle.getFloat(Cue.FIELD_LINE)
					lineType = bundle.getInt(Cue.FIELD_LINE_TYPE)
				} else {
					line = Cue.DIMEN_UNSET
					lineType = Cue.TYPE_UNSET
				}
				val lineAnchor =
					if (bundle.containsKey(Cue.FIELD_LINE_ANCHOR))
						bundle.getInt(Cue.FIELD_LINE_ANCHOR)
					else Cue.TYPE_UNSET
				val position =
					if (bundle.containsKey(Cue.FIELD_POSITION))
						bundle.getFloat(Cue.FIELD_POSITION)
					else Cue.DIMEN_UNSET
				val positionAnchor =
					if (bundle.containsKey(Cue.FIELD_POSITION_ANCHOR))
						bundle.getInt(Cue.FIELD_POSITION_ANCHOR)
					else Cue.TYPE_UNSET
				val textSize: Float
				val textSizeType: Int
				// Same pairing rule as for line: the size survives only if its type key is present
				// too.
				if (bundle.containsKey(Cue.FIELD_TEXT_SIZE) && bundle.containsKey(Cue.FIELD_TEXT_SIZE_TYPE)) {
					textSize = bundle.getFloat(Cue.FIELD_TEXT_SIZE)
					textSizeType = bundle.getInt(Cue.FIELD_TEXT_SIZE_TYPE)
				} else {
					textSize = Cue.DIMEN_UNSET
					textSizeType = Cue.TYPE_UNSET
				}
				val size =
					if (bundle.containsKey(Cue.FIELD_SIZE)) bundle.getFloat(Cue.FIELD_SIZE) else Cue.DIMEN_UNSET
				val bitmapHeight =
					if (bundle.containsKey(Cue.FIELD_BITMAP_HEIGHT))
						bundle.getFloat(Cue.FIELD_BITMAP_HEIGHT)
					else Cue.DIMEN_UNSET
				val windowColor: Int
				val windowColorSet: Boolean
				// windowColorSet records only whether the color key exists; without it, the color
				// falls back to black.
				if (bundle.containsKey(Cue.FIELD_WINDOW_COLOR)) {
					windowColor = bundle.getInt(Cue.FIELD_WINDOW_COLOR)
					windowColorSet = true
				} else {
					windowColorSet = false
					windowColor = Color.BLACK
				}
				// Both the stored flag and the color key are required: FIELD_WINDOW_COLOR_SET true
				// without FIELD_WINDOW_COLOR gives a disabled black window color.
				val windowColorEnabled =
					bundle.getBoolean(Cue.FIELD_WINDOW_COLOR_SET, false) && windowColorSet
				val verticalType =
					if (bundle.containsKey(Cue.FIELD_VERTICAL_TYPE))
						bundle.getInt(Cue.FIELD_VERTICAL_TYPE)
					else Cue.TYPE_UNSET
				// Missing shear and z-index default to 0 instead of an unset marker.
				val shearDegrees =
					if (bundle.containsKey(Cue.FIELD_SHEAR_DEGREES))
						bundle.getFloat(Cue.FIELD_SHEAR_DEGREES)
					else 0f
				val zIndex =
					if (bundle.containsKey(Cue.FIELD_Z_INDEX)) bundle.getInt(Cue.FIELD_Z_INDEX) else 0
				// The arguments follow the Cue constructor order, where textSizeType comes before
				// textSize, the reverse of the order in which they were read.
				return Cue(
					text,
					textAlignment,
					multiRowAlignment,
					bitmap,
					line,
					lineType,
					lineAnchor,
					position,
					positionAnchor,
					textSizeType,
					textSize,
					size,
					bitmapHeight,
					windowColorEnabled,
					windowColor,
					verticalType,
					shearDegrees,
					zIndex
				)
			}

			11 -> {
				// Serializes a Cue into a Bundle
				val cue = input as Cue
				val bundle =
					Bundle()
				val text = cue.text
				if (text != null) {
					bundle.putCharSequence(Cue.FIELD_TEXT, text)
					// Only Spanned text has spans to save; plain text is stored on its own.
					if (text is Spanned) {
						val spanned = text as Spanned
						val spans =
							ArrayList<Bundle?>()
						// Each span class is scanned over the whole text and written with the type
						// code branch 10 expects: 1 ruby, 2 emphasis, 3 horizontal-in-vertical, 4
						// voice. Any other span class is not written and does not survive the
						// round trip.
						for (span in spanned.getSpans(0, spanned.length, RubySpan::class.java)) {
							val spanParams = Bundle()
							spanParams.putString(RubySpan.FIELD_TEXT, span.rubyText)
							spanParams.putInt(RubySpan.FIELD_POSITION, span.position)
							spans.add(
								CustomSpanBundler.spanToBundle(
									spanned,
									span,
									1,
									spanParams
								)
							)
						}
						for (span in spanned.getSpans(
							0,
							spanned.length,
							TextEmphasisSpan::class.java
						)) {
							val spanParams = Bundle()
							spanParams.putInt(TextEmphasisSpan.FIELD_MARK_SHAPE, span.markShape)
							spanParams.putInt(TextEmphasisSpan.FIELD_MARK_FILL, span.markFill)
							spanParams.putInt(TextEmphasisSpan.FIELD_POSITION, span.position)
							spans.add(
								CustomSpanBundler.spanToBundle(
									spanned,
									span,
									2,
									spanParams
								)
							)
						}
						for (span in spanned.getSpans(
							0,
							spanned.length,
							HorizontalTextInVerticalContextSpan::class.java
						)) {
							// null params, since this span holds nothing beyond its range and
							// flags.
							spans.add(
								CustomSpanBundler.spanToBundle(
									spanned,
									span,
									3,
									null
								)
							)
						}
						for (span in spanned.getSpans(0, spanned.length, VoiceSpan::class.java)) {
							val spanParams = Bundle()
							spanParams.putString(VoiceSpan.FIELD_NAME, span.name)
							spans.add(
								CustomSpanBundler.spanToBundle(
									spanned,
									span,
									4,
									spanParams
								)
							)
						}
						// The key is left out when no spans were found, and branch 10 reads its
						// absence as no spans.
						if (!spans.isEmpty()) {
							bundle.putParcelableArrayList(Cue.FIELD_CUSTOM_SPANS, spans)
						}
					}
				}
				// Every layout field is written whether or not it is set, so branch 10 finds each
				// key and keeps the stored values, including unset markers, instead of its own
				// defaults.
				bundle.putSerializable(Cue.FIELD_TEXT_ALIGNMENT, cue.textAlignment)
				bundle.putSerializable(Cue.FIELD_MULTI_ROW_ALIGNMENT, cue.multiRowAlignment)
				bundle.putFloat(Cue.FIELD_LINE, cue.line)
				bundle.putInt(Cue.FIELD_LINE_TYPE, cue.lineType)
				bundle.putInt(Cue.FIELD_LINE_ANCHOR, cue.lineAnchor)
				bundle.putFloat(Cue.FIELD_POSITION, cue.position)
				bundle.putInt(Cue.FIELD_POSITION_ANCHOR, cue.positionAnchor)
				bundle.putInt(Cue.FIELD_TEXT_SIZE_TYPE, cue.textSizeType)
				bundle.putFloat(Cue.FIELD_TEXT_SIZE, cue.textSize)
				bundle.putFloat(Cue.FIELD_SIZE, cue.size)
				bundle.putFloat(Cue.FIELD_BITMAP_HEIGHT, cue.bitmapHeight)
				// Both the flag and the color are written, so branch 10 can recompute the enabled
				// state as flag true and key present.
				bundle.putBoolean(Cue.FIELD_WINDOW_COLOR_SET, cue.windowColorSet)
				bundle.putInt(Cue.FIELD_WINDOW_COLOR, cue.windowColor)
				bundle.putInt(Cue.FIELD_VERTICAL_TYPE, cue.verticalType)
				bundle.putFloat(Cue.FIELD_SHEAR_DEGREES, cue.shearDegrees)
				bundle.putInt(Cue.FIELD_Z_INDEX, cue.zIndex)
				val bitmap = cue.bitmap
				if (bitmap != null) {
					val bitmapStream =
						ByteArrayOutputStream()
					// PNG is lossless, so the quality argument 0 is ignored; check throws
					// IllegalStateException when compress returns false, before any bytes are
					// stored.
					check(
						bitmap.compress(
							Bitmap.CompressFormat.PNG,
							0,
							bitmapStream
						)
					)
					// Bytes are stored instead of the Bitmap itself, and branch 10 decodes them
					// back.
					bundle.putByteArray(Cue.FIELD_BITMAP_BYTES, bitmapStream.toByteArray())
				}
				return bundle
			}

			else -> {
				// The default branch returns the start time as a boxed Long and maps C.TIME_UNSET
				// to 0; e.g. TIME_UNSET gives 0, and 2000000 gives 2000000.
				val cuesWithTiming = input as CuesWithTiming
				val startTimeUs = cuesWithTiming.startTimeUs
				return if (startTimeUs == C.TIME_UNSET) 0L else startTimeUs
			}
		}
	}

	/**
	 * Each call builds a new one-element array holding a fresh extractor, so extractor instances
	 * are never shared between calls.
	 */
	override fun createExtractors(): Array<Extractor?> {
		return when (classId) {
			2 -> arrayOf<Extractor?>(FlacExtractor())
			3 -> arrayOf<Extractor?>(FlvExtractor())
			// Subtitle parsing is turned off by passing SubtitleParser.Factory.UNSUPPORTED.
			8 ->  arrayOf<Extractor?>(Mp4Extractor(
				SubtitleParser.Factory.UNSUPPORTED,
				16))

			9 -> arrayOf<Extractor?>(OggExtractor())
			13 -> arrayOf<Extractor?>(Ac3Extractor())
			14 -> arrayOf<Extractor?>(Ac4Extractor())
			15 -> arrayOf<Extractor?>(AdtsExtractor(0))
			16 -> arrayOf<Extractor?>(PsExtractor())
			// Built with a TimestampAdjuster at offset 0 and a payload reader factory given an
			// empty format list.
			17 -> arrayOf<Extractor?>(
				TsExtractor(
					1,
					1,
					SubtitleParser.Factory.UNSUPPORTED,
					TimestampAdjuster(0L),
					DefaultTsPayloadReaderFactory(
						0,
						ImmutableList.of()
					)
				)
			)

			else -> arrayOf<Extractor?>(WavExtractor())
		}
	}
}
