package com.assaabloy.seos.access.grapefruit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.domain.AdfDtoEntry;
import com.common.support.CounterHolder;

import java.lang.reflect.Method;
import java.util.Set;

public class NullSafeSeosDataFilter implements SeosDataFilter {

	private static byte[] encodedTableA;
	private static final int tableOffsetA = 148;
	private static byte[] encodedTableB;
	private static final int tableOffsetB = 154;
	private static int cursorB;
	private static int cursorA;
	private static int phaseA;
	private static int phaseB;
	private static char[] charTable;
	private static long keyMask;

	static {
		initTableB();
		cursorB = 0;
		cursorA = 1;
		initTableA();
		phaseA = 0;
		phaseB = 1;
		charTable = new char[]{};
		keyMask = 5250029284474830048L;
	}

	@Override
	public byte[] filter(AdfDtoEntry entry) {
		int zero = 2 % 2;
		int step = phaseA + 15;
		phaseB = step % 128;
		int parity = step % 2;
		if (entry.getValue() != null) {
			return entry.getValue();
		}
		byte[] empty = new byte[0];
		int nextStep = phaseA + 29;
		phaseB = nextStep % 128;
		if (nextStep % 2 == 0) {
			((Object) null).hashCode();
			throw null;
		}
		return empty;
	}

	// Decodes a string from charTable; each character goes through reflected helper methods.
	private static void decryptString(char key, int offset, int initialIV, Object[] out) {
		try {
			int zero = 2 % 2;
			CounterHolder counter = new CounterHolder();
			long[] temp = new long[initialIV];
			counter.value = 0;
			Throwable failure;
			fill: while (true) {
				if (counter.value >= initialIV) {
					char[] chars = new char[initialIV];
					counter.value = 0;
					while (counter.value < initialIV) {
						chars[counter.value] = (char) temp[counter.value];
						try {
							Object[] args = new Object[2];
							args[1] = counter;
							args[0] = counter;
							Object method = ReflectionCache.cache.get(-1271829362);
							if (method == null) {
								char classKey = (char) (-1 - ImageFormat.getBitsPerPixel(0));
								long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
								Class helperClass = (Class) ReflectionCache.resolveClass(classKey,
										1286 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
										(ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 27);
								byte lenSeed = (byte) 0;
								byte indexSeed = (byte) (lenSeed - 1);
								Object[] nameOut = new Object[1];
								decodeStringB(lenSeed, indexSeed, (byte) -indexSeed, nameOut);
								method = helperClass.getMethod((String) nameOut[0], Object.class, Object.class);
								ReflectionCache.cache.put(-1271829362, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							failure = thrown;
							break fill;
						}
						int step = cursorA + 35;
						cursorB = step % 128;
						int parity = step % 2;
					}
					out[0] = new String(chars);
					return;
				}
				int step = cursorB + 105;
				cursorA = step % 128;
				if (step % 2 == 0) {
					int index = counter.value;
					char encodedChar = charTable[offset >> counter.value];
					long mapped;
					try {
						Object[] args = {(int) encodedChar};
						Object method = ReflectionCache.cache.get(-1686882066);
						if (method == null) {
							char classKey = (char) (Color.blue(0) + 47457);
							int classIndex = 1197 - AndroidCharacter.getMirror('0');
							long elapsedRealtime = SystemClock.elapsedRealtime();
							Class helperClass = (Class) ReflectionCache.resolveClass(classKey, classIndex,
									(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 18);
							byte lenSeed = (byte) 0;
							byte indexSeed = (byte) (lenSeed - 1);
							Object[] nameOut = new Object[1];
							decodeStringB(lenSeed, indexSeed, (byte) (indexSeed + 1), nameOut);
							method = helperClass.getMethod((String) nameOut[0], int.class);
							ReflectionCache.cache.put(-1686882066, method);
						}
						mapped = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						failure = thrown;
						break;
					}
					long position = counter.value;
					long mask = keyMask;
					long decoded;
					try {
						Object[] args = new Object[4];
						args[3] = (int) key;
						args[2] = mask;
						args[1] = position;
						args[0] = mapped;
						Object method = ReflectionCache.cache.get(-489853958);
						if (method == null) {
							char classKey = (char) (58377 - Color.red(0));
							float minVolume = AudioTrack.getMinVolume();
							Class helperClass = (Class) ReflectionCache.resolveClass(classKey,
									1021 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
									TextUtils.indexOf("", "", 0, 0) + 18);
							byte lenSeed = (byte) 0;
							byte indexSeed = (byte) (lenSeed - 1);
							Object[] nameOut = new Object[1];
							decodeStringB(lenSeed, indexSeed, (byte) (indexSeed + 3), nameOut);
							method = helperClass.getMethod((String) nameOut[0], long.class, long.class, long.class, int.class);
							ReflectionCache.cache.put(-489853958, method);
						}
						decoded = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						failure = thrown;
						break;
					}
					temp[index] = decoded;
					try {
						Object[] args = new Object[2];
						args[1] = counter;
						args[0] = counter;
						Object method = ReflectionCache.cache.get(-1271829362);
						if (method == null) {
							float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
							Class helperClass = (Class) ReflectionCache.resolveClass((char) (complexToFraction > 0.0F ? 1
									: complexToFraction == 0.0F ? 0 : -1), (android.os.Process.myTid() >> 22) + 1286,
									TextUtils.lastIndexOf("", '0', 0, 0) + 28);
							byte lenSeed = (byte) 0;
							byte indexSeed = (byte) (lenSeed - 1);
							Object[] nameOut = new Object[1];
							decodeStringB(lenSeed, indexSeed, (byte) -indexSeed, nameOut);
							method = helperClass.getMethod((String) nameOut[0], Object.class, Object.class);
							ReflectionCache.cache.put(-1271829362, method);
						}
						((Method) method).invoke(null, args);
						continue;
					} catch (Throwable thrown) {
						failure = thrown;
					}
				} else {
					int index = counter.value;
					char encodedChar = charTable[offset + counter.value];
					long mapped;
					try {
						Object[] args = {(int) encodedChar};
						Object method = ReflectionCache.cache.get(-1686882066);
						if (method == null) {
							Class helperClass = (Class) ReflectionCache.resolveClass((char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16)
									+ 47457), 1149 - View.getDefaultSize(0, 0), TextUtils.getOffsetAfter("", 0) + 19);
							byte lenSeed = (byte) 0;
							byte indexSeed = (byte) (lenSeed - 1);
							Object[] nameOut = new Object[1];
							decodeStringB(lenSeed, indexSeed, (byte) (indexSeed + 1), nameOut);
							method = helperClass.getMethod((String) nameOut[0], int.class);
							ReflectionCache.cache.put(-1686882066, method);
						}
						mapped = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						failure = thrown;
						break;
					}
					long position = counter.value;
					long mask = keyMask;
					long decoded;
					try {
						Object[] args = new Object[4];
						args[3] = (int) key;
						args[2] = mask;
						args[1] = position;
						args[0] = mapped;
						Object method = ReflectionCache.cache.get(-489853958);
						if (method == null) {
							Class helperClass = (Class) ReflectionCache.resolveClass((char) (Color.blue(0) + 58377),
									TextUtils.lastIndexOf("", '0') + 1022, 17 - TextUtils.lastIndexOf("", '0', 0, 0));
							byte lenSeed = (byte) 0;
							byte indexSeed = (byte) (lenSeed - 1);
							Object[] nameOut = new Object[1];
							decodeStringB(lenSeed, indexSeed, (byte) (indexSeed + 3), nameOut);
							method = helperClass.getMethod((String) nameOut[0], long.class, long.class, long.class, int.class);
							ReflectionCache.cache.put(-489853958, method);
						}
						decoded = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						failure = thrown;
						break;
					}
					temp[index] = decoded;
					try {
						Object[] args = new Object[2];
						args[1] = counter;
						args[0] = counter;
						Object method = ReflectionCache.cache.get(-1271829362);
						if (method == null) {
							Class helperClass = (Class) ReflectionCache.resolveClass((char) (-1 - ImageFormat.getBitsPerPixel(0)),
									ExpandableListView.getPackedPositionType(0L) + 1286,
									75 - AndroidCharacter.getMirror('0'));
							byte lenSeed = (byte) 0;
							byte indexSeed = (byte) (lenSeed - 1);
							Object[] nameOut = new Object[1];
							decodeStringB(lenSeed, indexSeed, (byte) -indexSeed, nameOut);
							method = helperClass.getMethod((String) nameOut[0], Object.class, Object.class);
							ReflectionCache.cache.put(-1271829362, method);
						}
						((Method) method).invoke(null, args);
						continue;
					} catch (Throwable thrown) {
						failure = thrown;
					}
				}
				break;
			}
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable escaped) {
			throw rethrowUnchecked(escaped);
		}
	}

	public static Object[] probeDeviceCapabilities(Context appContext, int magicB, int magicArg) {
		try {
			int zero = 2 % 2;
			int state = NullSafeSeosDataFilter.phaseB;
			int step = (state & 0x59) + (state | 0x59);
			int nextPhase = step % 128;
			NullSafeSeosDataFilter.phaseA = nextPhase;
			if (step % 2 != 0) {
				((Object) null).hashCode();
				throw null;
			}
			Throwable failure;
			lookup: {
				if (appContext == null) {
					nextPhase += 25;
					NullSafeSeosDataFilter.phaseB = nextPhase % 128;
					int parity = nextPhase % 2;
					Object[] result = new Object[4];
					int[] original = (int[]) (result[0] = new int[1]);
					int[] adjusted = (int[]) (result[1] = new int[1]);
					result[3] = new int[1];
					original[0] = magicB;
					adjusted[0] = magicB;
					result[2] = null;
					int notB = ~magicB;
					int code = 736758874 + (~(0xe59a6531 | magicB) | 0x1538c6c7) * -318
							+ (~(0x1538c6c7 | magicB) | ~(notB | 0xfae7bbfe)) * 318
							+ (~(magicB | 0xfae7bbfe) | ~(0x1f7ddecf | notB)) * 318;
					int intValue;
					try {
						Object[] args = new Object[3];
						args[2] = code;
						args[1] = 0;
						args[0] = magicArg;
						Object method = ReflectionCache.cache.get(-92680163);
						if (method == null) {
							Class helperClass = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getTouchSlop() >> 8),
									Drawable.resolveOpacity(0, 0) + 1843,
									20 - (ViewConfiguration.getFadingEdgeLength() >> 16));
							byte lenSeed = (byte) 0;
							byte indexSeed = (byte) lenSeed;
							Object[] nameOut = new Object[1];
							decodeStringA(lenSeed, indexSeed, (byte) indexSeed, nameOut);
							method = helperClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
							ReflectionCache.cache.put(-92680163, method);
						}
						intValue = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						failure = thrown;
						break lookup;
					}
					((int[]) result[3])[0] = intValue;
					int current = NullSafeSeosDataFilter.phaseB;
					int next = ((current | 0x6f) << 1) - (current ^ 0x6f);
					NullSafeSeosDataFilter.phaseA = next % 128;
					if (next % 2 != 0) {
						int trap = 44 / 0;
					}
					return result;
				}
				int mixed = (state & 0xb) + (state | 0xb);
				int phase = NullSafeSeosDataFilter.phaseA = mixed % 128;
				int mixedParity = mixed % 2;
				int advanced = phase + 123;
				NullSafeSeosDataFilter.phaseB = advanced % 128;
				int advancedParity = advanced % 2;
				int invertedB;
				Object contextInfo;
				try {
					char nameKey = (char) Color.red(0);
					int nameOffset = ViewConfiguration.getWindowTouchSlop() >> 8;
					int delayTerm = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
					Object[] classNameOut = new Object[1];
					decryptString(nameKey, nameOffset, ((delayTerm | 0x17) << 1) - (delayTerm ^ 0x17), classNameOut);
					Class<?> contextClass = Class.forName((String) classNameOut[0]);
					int indexTerm = -TextUtils.indexOf("", '0');
					int scaledIndex = indexTerm * 960;
					invertedB = ~magicB;
					int maskedB = ~(0xffff71a7 ^ invertedB | ~0x8e58 & invertedB);
					int indexOrB = ~(indexTerm | magicB);
					int keyBase = (scaledIndex & 0xfbd61708) + (scaledIndex | 0xfbd61708) + (maskedB ^ indexOrB | indexOrB & maskedB) * 959;
					int maskOrB = ~(0xffff71a7 | magicB);
					int indexXorB = ~(invertedB ^ indexTerm | indexTerm & invertedB);
					int flingTerm = ViewConfiguration.getMaximumFlingVelocity() >> 16;
					int offsetBase = flingTerm * -494 - 11362 - ~(~(flingTerm ^ 0x17 | flingTerm & 0x17) * -495) - 1
							- ~((flingTerm | invertedB) * 495) - 1;
					int notFling = ~flingTerm;
					int offsetPart = (~(notFling ^ 0xffffffe8 | notFling & ~0x17) | ~(invertedB ^ flingTerm | flingTerm & invertedB)) * 495;
					int nameLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 18;
					Object[] methodNameOut = new Object[1];
					decryptString((char) ((keyBase & 0x2153f67) + (keyBase | 0x2153f67)
									- ~-(-((maskOrB ^ indexXorB | maskOrB & indexXorB) * 959)) - 1),
							(offsetBase ^ offsetPart) + ((offsetPart & offsetBase) << 1), nameLength, methodNameOut);
					contextInfo = contextClass.getMethod((String) methodNameOut[0], null).invoke(appContext, null);
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				int lastIndexTerm = -TextUtils.lastIndexOf("", '0');
				int scaledLast = lastIndexTerm * 714;
				int keySeed = (scaledLast ^ 0x2c8) + ((scaledLast & 0x2c8) << 1);
				int notLast = ~lastIndexTerm;
				int notB = ~magicB;
				int neitherLastNorB = ~(notLast & notB | notLast ^ notB);
				int notLastAgain = ~lastIndexTerm;
				int zeroMask = ~(~notLastAgain | notLastAgain);
				int combined = zeroMask & neitherLastNorB | neitherLastNorB ^ zeroMask;
				int norLastB = ~(lastIndexTerm ^ magicB | lastIndexTerm & magicB);
				int weighted = -(-((combined & norLastB | combined ^ norLastB) * -713));
				int keySum = (keySeed ^ weighted) + ((weighted & keySeed) << 1)
						+ ~(lastIndexTerm & magicB | lastIndexTerm ^ magicB) * 1426;
				int bTerm = -(-(~notB * 713));
				char fieldClassKey = (char) ((keySum ^ bTerm) + ((bTerm & keySum) << 1));
				int sizeTerm = -View.resolveSizeAndState(0, 0, 0);
				int scaledSize = sizeTerm * 868;
				int offsetSeed = (scaledSize ^ 0x8b04) + ((scaledSize & 0x8b04) << 1);
				int notSize = ~sizeTerm;
				int sizeNorB = ~(notSize ^ notB | notSize & notB);
				int flagNorB = ~(0xffffffd6 ^ notB | ~0x29 & notB);
				int sizeWeight = -(-((sizeNorB ^ flagNorB | flagNorB & sizeNorB) * -867));
				int offsetSum = (offsetSeed & sizeWeight) + (sizeWeight | offsetSeed);
				int sizeFlagNor = ~(notSize ^ 0xffffffd6 | notSize & ~0x29);
				int sizeBNor = ~(notSize & magicB | notSize ^ magicB);
				int sizeMix = sizeFlagNor & sizeBNor | sizeFlagNor ^ sizeBNor;
				int flagOrBNot = ~(0xffffffd6 | magicB);
				int doubleWeight = -(-((sizeMix & flagOrBNot | sizeMix ^ flagOrBNot) * -1734));
				int offsetTotal = ((offsetSum | doubleWeight) << 1) - (doubleWeight ^ offsetSum);
				int notSizeAgain = ~sizeTerm;
				int sizeFlag = notSizeAgain ^ 0xffffffd6 | notSizeAgain & ~0x29;
				int sizeFlagNorNotB = ~(sizeFlag & notB | sizeFlag ^ notB);
				int sizeOrFlag = notSizeAgain & 0x29 | notSizeAgain ^ 0x29;
				int sizeOrFlagNorB = ~(sizeOrFlag & magicB | sizeOrFlag ^ magicB);
				int flagSize = ~0x29 & sizeTerm | 0xffffffd6 ^ sizeTerm;
				int finalWeight = -(-((sizeOrFlagNorB & sizeFlagNorNotB | sizeFlagNorNotB ^ sizeOrFlagNorB
						| ~(flagSize & magicB | flagSize ^ magicB)) * 867));
				long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
				int classNameLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 35;
				Object[] fieldClassOut = new Object[1];
				decryptString(fieldClassKey, ((offsetTotal | finalWeight) << 1) - (finalWeight ^ offsetTotal), classNameLength, fieldClassOut);
				Class<?> fieldOwner = Class.forName((String) fieldClassOut[0]);
				char fieldKey = (char) KeyEvent.keyCodeFromString("");
				int fieldIndex = -(-TextUtils.indexOf("", '0', 0));
				int keyCodeTerm = -(KeyEvent.getMaxKeyCode() >> 16);
				int scaledKeyCode = keyCodeTerm * -432;
				int lengthSeed = (scaledKeyCode ^ 0x87a) + ((scaledKeyCode & 0x87a) << 1);
				int notKeyCode = ~keyCodeTerm;
				int lengthWeight = -(-(~(notKeyCode ^ invertedB | notKeyCode & invertedB | 5) * 433));
				int notKeyCodeAgain = ~keyCodeTerm;
				Object[] fieldNameOut = new Object[1];
				decryptString(fieldKey, (fieldIndex & 0x4c) + (fieldIndex | 0x4c),
						(lengthSeed & lengthWeight) + (lengthWeight | lengthSeed) + (~(0xfffffffa | magicB) | notKeyCodeAgain) * -433
						- ~((~(keyCodeTerm & 5 | keyCodeTerm ^ 5) | ~(notKeyCodeAgain & magicB | notKeyCodeAgain ^ magicB)) * 433) - 1,
						fieldNameOut);
				int flagSet;
				if ((fieldOwner.getField((String) fieldNameOut[0]).getInt(contextInfo) & 2) != 0) {
					int current = NullSafeSeosDataFilter.phaseB;
					int next = ((current | 9) << 1) - (current ^ 9);
					NullSafeSeosDataFilter.phaseA = next % 128;
					int nextParity = next % 2;
					flagSet = 1;
				} else {
					int next = NullSafeSeosDataFilter.phaseA + 93;
					NullSafeSeosDataFilter.phaseB = next % 128;
					int nextParity = next % 2;
					flagSet = 0;
				}
				Object[] flagResult;
				if (flagSet != 0) {
					int current = NullSafeSeosDataFilter.phaseB;
					int next = ((current | 1) << 1) - (current ^ 1);
					NullSafeSeosDataFilter.phaseA = next % 128;
					int nextParity = next % 2;
					flagResult = new Object[4];
					int[] original = (int[]) (flagResult[0] = new int[1]);
					int[] adjusted = (int[]) (flagResult[1] = new int[1]);
					flagResult[3] = new int[1];
					original[0] = magicB;
					adjusted[0] = ~(magicB & 1) & (magicB | 1);
					flagResult[2] = null;
					int code = -1642121186 + (~(0x3350ddca | magicB) | 0x3004c0a) * -502 + ~(0x3b7dfddb | notB) * -502
							+ (0x3350ddca | ~(0xc7824e2e | magicB)) * 502;
					int intValue;
					try {
						Object[] args = new Object[3];
						args[2] = code;
						args[1] = 16;
						args[0] = magicArg;
						Object method = ReflectionCache.cache.get(-92680163);
						if (method == null) {
							Class helperClass = (Class) ReflectionCache.resolveClass((char) ExpandableListView.getPackedPositionType(0L),
									Color.argb(0, 0, 0, 0) + 1843, KeyEvent.normalizeMetaState(0) + 20);
							byte lenSeed = (byte) 0;
							byte indexSeed = (byte) lenSeed;
							Object[] nameOut = new Object[1];
							decodeStringA(lenSeed, indexSeed, (byte) indexSeed, nameOut);
							method = helperClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
							ReflectionCache.cache.put(-92680163, method);
						}
						intValue = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						failure = thrown;
						break lookup;
					}
					((int[]) flagResult[3])[0] = intValue;
				} else {
					flagResult = new Object[4];
					int[] original = (int[]) (flagResult[0] = new int[1]);
					int[] adjusted = (int[]) (flagResult[1] = new int[1]);
					flagResult[3] = new int[1];
					original[0] = magicB;
					adjusted[0] = magicB;
					flagResult[2] = null;
					int code = -1227949938 + (~(notB | 0x4eb23d1) | 0xfb144c0a) * 529
							+ (~(0x4eb23d1 | magicB) | 0xffbe4fca) * 529;
					int intValue;
					try {
						Object[] args = new Object[3];
						args[2] = code;
						args[1] = 0;
						args[0] = magicArg;
						Object method = ReflectionCache.cache.get(-92680163);
						if (method == null) {
							Class helperClass = (Class) ReflectionCache.resolveClass((char) ExpandableListView.getPackedPositionType(0L),
									1843 - (ViewConfiguration.getTapTimeout() >> 16),
									TextUtils.indexOf("", '0', 0, 0) + 21);
							byte lenSeed = (byte) 0;
							byte indexSeed = (byte) lenSeed;
							Object[] nameOut = new Object[1];
							decodeStringA(lenSeed, indexSeed, (byte) indexSeed, nameOut);
							method = helperClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
							ReflectionCache.cache.put(-92680163, method);
						}
						intValue = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						failure = thrown;
						break lookup;
					}
					((int[]) flagResult[3])[0] = intValue;
				}
				if (((int[]) flagResult[1])[0] != magicB) {
					return flagResult;
				}
				Set set;
				try {
					Object method = ReflectionCache.cache.get(-1309175216);
					if (method == null) {
						Class helperClass = (Class) ReflectionCache.resolveClass((char) (android.os.Process.myPid() >> 22),
								1530 - Color.argb(0, 0, 0, 0), 18 - (ViewConfiguration.getJumpTapTimeout() >> 16));
						byte lenSeed = (byte) 0;
						byte indexSeed = (byte) lenSeed;
						Object[] nameOut = new Object[1];
						decodeStringA(lenSeed, indexSeed, (byte) indexSeed, nameOut);
						method = helperClass.getMethod((String) nameOut[0], null);
						ReflectionCache.cache.put(-1309175216, method);
					}
					set = (Set) ((Method) method).invoke(null, null);
				} catch (Throwable thrown) {
					failure = thrown;
					break lookup;
				}
				Class constantOwner = (Class) ReflectionCache.resolveClass((char) (-1 - android.os.Process.getGidForName("")),
						1530 - (KeyEvent.getMaxKeyCode() >> 16), 18 - (ViewConfiguration.getLongPressTimeout() >> 16));
				byte constLenSeed = (byte) 2;
				byte constIndexSeed = (byte) (constLenSeed - 2);
				Object[] constantNameOut = new Object[1];
				decodeStringA(constLenSeed, constIndexSeed, (byte) constIndexSeed, constantNameOut);
				platformCheck: {
					if (!set.contains(constantOwner.getField((String) constantNameOut[0]).get(null))) {
						int next = NullSafeSeosDataFilter.phaseB + 49;
						NullSafeSeosDataFilter.phaseA = next % 128;
						if (next % 2 != 0) {
							Class altOwner = (Class) ReflectionCache.resolveClass((char) ExpandableListView.getPackedPositionGroup(0L),
									1530 - View.resolveSizeAndState(0, 0, 0),
									(ViewConfiguration.getScrollBarFadeDuration() >> 16) + 18);
							byte altLenSeed = (byte) 0;
							byte altIndexSeed = (byte) altLenSeed;
							Object[] altNameOut = new Object[1];
							decodeStringA(altLenSeed, altIndexSeed, (byte) altIndexSeed, altNameOut);
							set.contains(altOwner.getField((String) altNameOut[0]).get(null));
							((Object) null).hashCode();
							throw null;
						}
						double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
						Class altOwner = (Class) ReflectionCache.resolveClass((char) (convertQuartSecToDecDegrees > 0.0 ? 1
								: convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
								1530 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
								17 - (byte) KeyEvent.getModifierMetaStateMask());
						byte altLenSeed = (byte) 0;
						byte altIndexSeed = (byte) altLenSeed;
						Object[] altNameOut = new Object[1];
						decodeStringA(altLenSeed, altIndexSeed, (byte) altIndexSeed, altNameOut);
						if (!set.contains(altOwner.getField((String) altNameOut[0]).get(null))) {
							break platformCheck;
						}
					}
					if (Build.VERSION.SDK_INT == 30) {
						int next = NullSafeSeosDataFilter.phaseB + 7;
						NullSafeSeosDataFilter.phaseA = next % 128;
						int nextParity = next % 2;
						Object[] platformResult = new Object[4];
						int[] original = (int[]) (platformResult[0] = new int[1]);
						int[] adjusted = (int[]) (platformResult[1] = new int[1]);
						platformResult[3] = new int[1];
						original[0] = magicB;
						adjusted[0] = magicB;
						platformResult[2] = null;
						int maskedNotB = ~(0xdd662795 | notB);
						int code = 446761110 + (~(0x2299d86a | magicB) | ~(0x27c6ac71 | notB) | maskedNotB) * -516
								+ (~(magicB | 0xfab9dbee) | ~(0xdd7f779f | notB)) * 516 + (0x22808860 | maskedNotB) * 516;
						int intValue;
						try {
							Object[] args = new Object[3];
							args[2] = code;
							args[1] = 0;
							args[0] = magicArg;
							Object method = ReflectionCache.cache.get(-92680163);
							if (method == null) {
								Class helperClass = (Class) ReflectionCache.resolveClass((char) KeyEvent.keyCodeFromString(""),
										(ViewConfiguration.getWindowTouchSlop() >> 8) + 1843,
										20 - TextUtils.getOffsetBefore("", 0));
								byte lenSeed = (byte) 0;
								byte indexSeed = (byte) lenSeed;
								Object[] nameOut = new Object[1];
								decodeStringA(lenSeed, indexSeed, (byte) indexSeed, nameOut);
								method = helperClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
								ReflectionCache.cache.put(-92680163, method);
							}
							intValue = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							failure = thrown;
							break lookup;
						}
						((int[]) platformResult[3])[0] = intValue;
						return platformResult;
					}
				}
				boolean matches;
				evaluation: {
					mismatch: {
						try {
							if (Build.VERSION.SDK_INT <= 33) {
								int packedType = -(-ExpandableListView.getPackedPositionType(0L));
								char propertyKey = (char) (((packedType | 0x34a7) << 1) - (packedType ^ 0x34a7));
								int barTerm = ViewConfiguration.getScrollBarSize() >> 8;
								int flagNotB = 0xffffff93 ^ notB | ~0x6c & notB;
								int barFlag = barTerm ^ 0x6c | barTerm & 0x6c;
								int propOffsetBase = barTerm * 989 - 106596
										- ~((~(flagNotB & barTerm | flagNotB ^ barTerm) | ~(barFlag & magicB | barFlag ^ magicB)) * 988) - 1;
								int propBarWeight = -(-((barTerm ^ 0xffffff93 | barTerm & ~0x6c) * -988));
								int notBar = ~barTerm;
								int notBarFlag = ~(notBar & ~0x6c | notBar ^ 0xffffff93);
								int flagB = ~(~0x6c & magicB | 0xffffff93 ^ magicB);
								int flagMix = notBarFlag & flagB | notBarFlag ^ flagB;
								int barOrInverted = barTerm | invertedB;
								int barFlagNor = ~(barOrInverted & 0x6c | barOrInverted ^ 0x6c);
								long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
								int propertyLength = 12
										- ~(packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
								Object[] propertyNameOut = new Object[1];
								decryptString(propertyKey, (propOffsetBase ^ propBarWeight) + ((propOffsetBase & propBarWeight) << 1)
										- ~((barFlagNor & flagMix | flagMix ^ barFlagNor) * 988) - 1, propertyLength, propertyNameOut);
								String propertyName = (String) propertyNameOut[0];
								Object propertyValue;
								try {
									Object[] args = {propertyName};
									Object method = ReflectionCache.cache.get(750495215);
									if (method == null) {
										Class helperClass = (Class) ReflectionCache.resolveClass((char) (15698
												- (ViewConfiguration.getWindowTouchSlop() >> 8)),
												-16775574 - Color.rgb(0, 0, 0),
												18 - (ViewConfiguration.getTouchSlop() >> 8));
										byte lenSeed = (byte) 1;
										byte indexSeed = (byte) (lenSeed - 1);
										Object[] nameOut = new Object[1];
										decodeStringA(lenSeed, indexSeed, (byte) indexSeed, nameOut);
										method = helperClass.getMethod((String) nameOut[0], String.class);
										ReflectionCache.cache.put(750495215, method);
									}
									propertyValue = ((Method) method).invoke(null, args);
								} catch (Throwable thrown) {
									Throwable cause = thrown.getCause();
									if (cause != null) {
										throw cause;
									}
									throw thrown;
								}
								int cacheTerm = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
								int valueSeed = cacheTerm * -500 - 16593500;
								int cacheNor = ~(0xffff7e5c | cacheTerm);
								int notCache = ~cacheTerm;
								int cacheFlag = notCache ^ 0x81a3 | notCache & 0x81a3;
								int cacheFlagNorB = ~(cacheFlag & magicB | cacheFlag ^ magicB);
								int cacheWeight = -(-((cacheNor & cacheFlagNorB | cacheNor ^ cacheFlagNorB) * 501));
								int valueSum = (valueSeed ^ cacheWeight) + ((valueSeed & cacheWeight) << 1) + ~(0xffff7e5c | notCache) * 1002;
								int valueTail = ~(~cacheTerm | invertedB | 0x81a3) * 501;
								char expectedKey = (char) (((valueSum | valueTail) << 1) - (valueTail ^ valueSum));
								int absoluteGravity = Gravity.getAbsoluteGravity(0, 0);
								int scaledGravity = absoluteGravity * -515;
								int gravityFlagB = ~(~0x79 & magicB | 0xffffff86 ^ magicB);
								int gravityNotB = ~(notB ^ absoluteGravity | notB & absoluteGravity);
								int gravityMix = gravityFlagB & gravityNotB | gravityFlagB ^ gravityNotB;
								int notBFlag = ~(notB ^ 0x79 | notB & 0x79);
								int notGravity = ~absoluteGravity;
								int gravityFlag = notGravity ^ 0xffffff86 | notGravity & ~0x79;
								int gravityFlagNorB = ~(gravityFlag & magicB | gravityFlag ^ magicB);
								int gravityNotBOr = notGravity ^ notB | notGravity & notB;
								int gravityNor = ~(gravityNotBOr & 0x79 | gravityNotBOr ^ 0x79);
								int expectedOffsetBase = (scaledGravity & 0xf45d) + (scaledGravity | 0xf45d)
										+ (gravityMix & notBFlag | gravityMix ^ notBFlag) * -516
										- ~-(-((gravityFlagNorB & gravityNor | gravityFlagNorB ^ gravityNor) * 516)) - 1;
								int gravityFlagNor = ~(notGravity | 0x79);
								int notBFlagNor = ~(notB | 0x79);
								int expectedWeight = -(-((gravityFlagNor & notBFlagNor | gravityFlagNor ^ notBFlagNor) * 516));
								int expectedLength = -TextUtils.indexOf("", '0', 0, 0);
								Object[] expectedOut = new Object[1];
								decryptString(expectedKey, (expectedOffsetBase ^ expectedWeight) + ((expectedWeight & expectedOffsetBase) << 1),
										expectedLength, expectedOut);
								matches = propertyValue.equals((String) expectedOut[0]);
								break evaluation;
							}
							char propertyKey = (char) (34900 - TextUtils.indexOf("", '0'));
							long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
							int childSign = -(packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1);
							int scaledChild = childSign * -495;
							int childSeed = (scaledChild & ~0x98c0) + (scaledChild | 0xffff673f);
							int notChild = ~childSign;
							int childFlagNor = ~(notChild ^ 0xffffffb0 | notChild & ~0x4f);
							int notChildAgain = ~childSign;
							int childOrB = notChildAgain & magicB | notChildAgain ^ magicB;
							int childNorB = ~childOrB;
							int childWeight = (childFlagNor & childNorB | childFlagNor ^ childNorB) * 992;
							int childSum = (childSeed ^ childWeight) + ((childWeight & childSeed) << 1);
							int childFlagNorAgain = ~(notChild & ~0x4f | notChild ^ 0xffffffb0);
							int childNorBAgain = ~childOrB;
							int childMix = childFlagNorAgain & childNorBAgain | childFlagNorAgain ^ childNorBAgain;
							int childOrInverted = childSign & invertedB | invertedB ^ childSign;
							int childInvertedNor = ~(childOrInverted & 0x4f | childOrInverted ^ 0x4f);
							int childMixWeight = -(-((childInvertedNor & childMix | childMix ^ childInvertedNor) * -496));
							int nameSize = -16777188 - Color.rgb(0, 0, 0);
							Object[] propertyNameOut = new Object[1];
							decryptString(propertyKey, (childSum ^ childMixWeight) + ((childMixWeight & childSum) << 1)
									- ~((magicB ^ 0x4f | magicB & 0x4f) * 496) - 1, nameSize, propertyNameOut);
							String propertyName = (String) propertyNameOut[0];
							long propertyNumber;
							try {
								Object[] args = {propertyName};
								Object method = ReflectionCache.cache.get(2028288649);
								if (method == null) {
									float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
									long elapsedRealtime = SystemClock.elapsedRealtime();
									Class helperClass = (Class) ReflectionCache.resolveClass((char) (64511
											- (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)),
											(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1453,
											(ViewConfiguration.getTapTimeout() >> 16) + 19);
									byte lenSeed = (byte) encodedTableA.length;
									byte indexSeed = (byte) (lenSeed - 4);
									Object[] nameOut = new Object[1];
									decodeStringA(lenSeed, indexSeed, (byte) indexSeed, nameOut);
									method = helperClass.getMethod((String) nameOut[0], String.class);
									ReflectionCache.cache.put(2028288649, method);
								}
								propertyNumber = (Long) ((Method) method).invoke(null, args);
							} catch (Throwable thrown) {
								Throwable cause = thrown.getCause();
								if (cause != null) {
									throw cause;
								}
								throw thrown;
							}
							long seed = 457236783;
							long allOnes = -1;
							long notSeed = seed ^ allOnes;
							long widenedB = magicB;
							long seedNorB = (notSeed | widenedB) ^ allOnes;
							long weight = 140;
							long notNumber = propertyNumber ^ allOnes;
							long notWidenedB = widenedB ^ allOnes;
							long mixedResult = 141 * seed + -139 * propertyNumber + -280 * ((notSeed | propertyNumber) ^ allOnes | seedNorB)
									+ (seedNorB | (notNumber | widenedB) ^ allOnes) * weight
									+ weight * ((seed | (notNumber | notWidenedB)) ^ allOnes
									| ((notSeed | notNumber | widenedB) ^ allOnes | (notSeed | notWidenedB | propertyNumber) ^ allOnes))
									+ 199074622;
							int highPart = (int) (mixedResult >> 32)
									& ~(0xffbbffd7 | notB) * 130 - 1902166954 + (~(0xffbbffd7 | magicB) | 0x52010202) * 130;
							int lowPart = (int) mixedResult & 1461236214 + (0xb7faf7ef | magicB) * -381
									+ (~(0xb1c85125 | notB) | 0xb6baf7ea) * 381 + 796721104;
							if ((highPart & lowPart | highPart ^ lowPart) != 1) {
								break mismatch;
							}
						} catch (Exception ignored) {
							break mismatch;
						}
						int current = NullSafeSeosDataFilter.phaseB;
						int next = (current & 0x3f) + (current | 0x3f);
						NullSafeSeosDataFilter.phaseA = next % 128;
						int nextParity = next % 2;
						matches = true;
						break evaluation;
					}
					matches = false;
				}
				if (matches) {
					Object[] matchResult = new Object[4];
					int[] original = (int[]) (matchResult[0] = new int[1]);
					int[] adjusted = (int[]) (matchResult[1] = new int[1]);
					matchResult[3] = new int[1];
					original[0] = magicB;
					adjusted[0] = magicB & ~0xa | notB & 0xa;
					matchResult[2] = null;
					int code = 798323086 + (~(magicB | 0x38cd764b) | 0x3208004) * 305
							+ (~(0x38cd764b | notB) | 0x33a0a244) * 305;
					int intValue;
					try {
						Object[] args = new Object[3];
						args[2] = code;
						args[1] = 16;
						args[0] = magicArg;
						Object method = ReflectionCache.cache.get(-92680163);
						if (method == null) {
							float minVolume = AudioTrack.getMinVolume();
							long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
							Class helperClass = (Class) ReflectionCache.resolveClass((char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
									(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1842,
									View.getDefaultSize(0, 0) + 20);
							byte lenSeed = (byte) 0;
							byte indexSeed = (byte) lenSeed;
							Object[] nameOut = new Object[1];
							decodeStringA(lenSeed, indexSeed, (byte) indexSeed, nameOut);
							method = helperClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
							ReflectionCache.cache.put(-92680163, method);
						}
						intValue = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						failure = thrown;
						break lookup;
					}
					((int[]) matchResult[3])[0] = intValue;
					return matchResult;
				}
				Object[] fallbackResult = new Object[4];
				int[] original = (int[]) (fallbackResult[0] = new int[1]);
				int[] adjusted = (int[]) (fallbackResult[1] = new int[1]);
				fallbackResult[3] = new int[1];
				original[0] = magicB;
				adjusted[0] = magicB;
				fallbackResult[2] = null;
				int code = -791542334 + (~(0x36189188 | notB) | ~(0xc4ba9a70 | magicB)) * 1900
						+ (~(notB | 0x3b45658f) | ~(magicB | 0xc9e76e77)) * -950
						+ (~(magicB | 0x3b45658f) | ~(notB | 0xc9e76e77)) * 950;
				int intValue;
				try {
					Object[] args = new Object[3];
					args[2] = code;
					args[1] = 0;
					args[0] = magicArg;
					Object method = ReflectionCache.cache.get(-92680163);
					if (method == null) {
						char classKey = (char) KeyEvent.normalizeMetaState(0);
						float scrollFriction = ViewConfiguration.getScrollFriction();
						Class helperClass = (Class) ReflectionCache.resolveClass(classKey,
								1844 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
								(byte) KeyEvent.getModifierMetaStateMask() + 21);
						byte lenSeed = (byte) 0;
						byte indexSeed = (byte) lenSeed;
						Object[] nameOut = new Object[1];
						decodeStringA(lenSeed, indexSeed, (byte) indexSeed, nameOut);
						method = helperClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
						ReflectionCache.cache.put(-92680163, method);
					}
					intValue = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					failure = thrown;
					break lookup;
				}
				((int[]) fallbackResult[3])[0] = intValue;
				return fallbackResult;
			}
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable escaped) {
			throw rethrowUnchecked(escaped);
		}
	}

	// Builds a string by accumulating deltas from encodedTableA.
	private static void decodeStringA(byte byteSum, byte xorVal, int size, Object[] out) {
		int index = 3 - xorVal * 4;
		int current = 101 - byteSum;
		int doubled = size * 2;
		byte[] encoded = encodedTableA;
		byte[] decoded = new byte[1 - doubled];
		int last = 0 - doubled;
		int position;
		if (encoded == null) {
			current = last + index;
			position = 0;
		} else {
			position = 0;
		}
		while (true) {
			index++;
			decoded[position] = (byte) current;
			int next = position + 1;
			if (position == last) {
				out[0] = new String(decoded, 0);
				return;
			}
			current += encoded[index];
			position = next;
		}
	}

	// Builds a string by subtracting deltas from encodedTableB.
	private static void decodeStringB(byte byteSum, int xorVal, int size, Object[] out) {
		byte[] encoded = encodedTableB;
		int current = size + 71;
		int length = byteSum * 2 + 1;
		int index = xorVal + 4;
		byte[] decoded = new byte[length];
		int position;
		if (encoded == null) {
			position = 0;
			current = index + -length;
		} else {
			position = 0;
		}
		while (true) {
			int next = position + 1;
			index++;
			decoded[position] = (byte) current;
			if (next == length) {
				out[0] = new String(decoded, 0);
				return;
			}
			byte delta = encoded[index];
			position = next;
			current += -delta;
		}
	}

	static void initTableA() {
		encodedTableA = new byte[]{};
	}

	static void initTableB() {
		encodedTableB = new byte[]{};
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
