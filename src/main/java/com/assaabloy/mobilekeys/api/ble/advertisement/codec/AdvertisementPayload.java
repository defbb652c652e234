/*
 * Decodes the type-1 section of a BLE advertisement into supported opening types, compact and
 * extended flags, RSSI settings and the bytes that follow it, and encodes opening types into a
 * three-byte section of the same shape. Service UUIDs are derived by appending the hex form of
 * PADDING to a base UUID string and OR-ing a code into the low bits. Parsing never throws: parse
 * returns the supplied default on any failure.
 */
package com.assaabloy.mobilekeys.api.ble.advertisement.codec;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiConfiguration;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

/**
 * A payload delivered in the advertisement
 *
 * <p>Advertisement format:</p>
 * <pre>
 *   [&lt;4 bits ; type&gt;&lt;4 bits ; length&gt;][...length bytes...][...payload...]
 * </pre>
 *
 * <p><em>"type = 1"</em> specific fields</p>
 * <pre>
 * Compact = highest bit of the first byte is clear.
 *
 * [&lt;1 bit not compact&gt;&lt;1 bit extended&gt;&lt;opening type bits&gt;]
 * [&lt;rssi sensitivity&gt;]
 * [&lt;optional foreground rssi&gt;][&lt;optional at door rssi&gt;][&lt;optional extended rssi&gt;]
 * </pre>
 */
public final class AdvertisementPayload {
	private static final byte[] PADDING = {0,0,0};
	public final byte version;
	public RssiConfiguration rssiConfiguration;
	public final boolean compact;
	public final boolean extended;
	public final byte[] payload;

	// unused:
	private final boolean hidden;

	public final String name;
	public Set<OpeningType> openingTypes;



	/**
	 * payload and openingTypes are stored as given, name is always null, and the four RSSI values
	 * go into a new RssiConfiguration.
	 */
	public AdvertisementPayload(byte version, final int sensitivity, final int foreground, final int atDoor, final int extended, final boolean compact, final boolean extendedFlag, final byte[] payload, final Set<OpeningType> openingTypes) {
		this.version = version;
		this.compact = compact;
		this.extended = extendedFlag;
		this.hidden = false;

		this.payload = payload;

		this.name = null;

		// open mode flags
		this.openingTypes = openingTypes;

		// rssi configuration
		this.rssiConfiguration = new RssiConfiguration(sensitivity, foreground, atDoor, extended);
	}

	public static UUID deriveUuid(String baseUUID, int code) {
		return computeUuid(baseUUID, code);
	}

	public static UUID deriveUuidFromSeed(String baseUUID, int code) {
		return computeUuid(baseUUID, code);
	}

	/**
	 * Writes header 0x12 (type 1, length 2), then the OR of each type's supportedBitMask, then the
	 * low byte of fourth; for example masks 0x01 and 0x04 with fourth -70 give 12 05 BA.
	 */
	public static byte[] encodeSupported(Set<OpeningType> openingTypes, int fourth) {
		try {
			ByteArrayOutputStream stm = new ByteArrayOutputStream();
			byte types = 0;
			for (OpeningType t : openingTypes) {
				types |= t.supportedBitMask();
			}
			stm.write((byte)(0x12));
			stm.write(types);
			stm.write((byte)fourth);
			return stm.toByteArray();
		} catch (final Throwable throwable) {
			throw throwable;
		}
	}

	public static AdvertisementPayload parse(final ByteBuffer buffer, final Short _id, final AdvertisementPayload defaultValue) {
		try {
			// Only id 302 is parsed; any other id, or a type other than 1, falls through to
			// defaultValue.
			if (_id.shortValue() == 302) {
				final byte header = buffer.get();
				// For a header below 0x80 this yields the high nibble: header 0x13 gives type 1
				// and a section length of 3.
				final byte type = (byte)((header & 0xFFFFFFF0) >>> 4);
				if (type == 1) {
					final ByteBuffer payload = buffer.slice();
					// The section is capped at the bytes actually left, and the outer buffer skips
					// past it so everything after it becomes the payload.
					final int length = Math.min(payload.limit(), (byte)(header & 15));
					payload.limit(length);
					buffer.position(buffer.position() + length);
					final byte[] _payload = new byte[buffer.remaining()];
					buffer.get(_payload);
					final Set<OpeningType> supportedTypes = EnumSet.noneOf(OpeningType.class);
					final byte supported = payload.get();
					final boolean extended = (supported & 64) != 0;
					// supported is a signed byte, so this tests its top bit: 0x40 gives extended
					// and compact, 0xC0 gives extended and not compact.
					final boolean compact = (supported & ~0x7f) == 0;
					final OpeningType[] values = OpeningType.values();
					for (final OpeningType _openingType : values) {
						if ((_openingType.supportedBitMask() & supported) != 0) {
							supportedTypes.add(_openingType);
						}
					}
					// The section needs at least two bytes, or BufferUnderflowException is caught
					// below; missing optional RSSI bytes default to 0, 0 and -75.
					final byte rssiSensitivity = payload.get();
					final byte foregroundRssi = payload.hasRemaining() ? payload.get() : 0;
					final byte atDoorRssi = payload.hasRemaining() ? payload.get() : 0;
					final byte extendedRssi = payload.hasRemaining() ? payload.get() : (byte) -75;
					return new AdvertisementPayload(type, rssiSensitivity, foregroundRssi, atDoorRssi, extendedRssi, compact, extended, _payload, supportedTypes);
				}
			}
		} catch (Exception _ignored) {}
		return defaultValue;
	}

	private static UUID computeUuid(String baseUUID, Integer code) {
		// UUID.fromString throws IllegalArgumentException when baseUUID plus the suffix is not a
		// valid UUID string.
		final UUID uuidPrefix = UUID.fromString(new StringBuilder().append(baseUUID).append(HexUtils.toHex(PADDING)).toString());
		// code is sign-extended to long: code 5 sets only the lowest bits, while a negative code
		// also sets the upper 32 bits of the low half.
		return new UUID(uuidPrefix.getMostSignificantBits(), uuidPrefix.getLeastSignificantBits() | code);
	}
}
