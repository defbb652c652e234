/*
 * Runs one BLE session between a paired Device and a Channel, as an abstract base whose subclasses
 * supply connect(). isPaired opens the session: it stores the device, starts the
 * ChannelStateMachine with the configured timeouts and takes a Channel from the provider. Incoming
 * payloads go to send, which writes them to the PacketSink, parses each into a Segment and
 * collects segments in the PacketReader. Once the reader is complete, the assembled APDU is passed
 * through the channel and split into a SegmentBatch, which receive drains one segment per call.
 * The batch's count and segment list are state shared by isPaired, isConnected, receive and
 * disconnect, and disconnect or a state-machine callback tears the session down.
 */
package com.assaabloy.mobilekeys.api.ble.d.b.session;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.ble.Device;
import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig;
import com.assaabloy.mobilekeys.api.ble.text.Channel;
import com.assaabloy.mobilekeys.api.ble.text.ChannelProvider;
import com.assaabloy.mobilekeys.api.ble.text.ConnectionChannel;
import com.assaabloy.mobilekeys.api.ble.text.PacketSink;
import com.assaabloy.mobilekeys.api.ble.reflect.Segment;
import com.assaabloy.mobilekeys.api.ble.reflect.PacketReader;
import com.assaabloy.mobilekeys.api.ble.reflect.ReflectiveDecoder;
import com.assaabloy.mobilekeys.api.ble.reflect.SegmentBatch;
import com.assaabloy.mobilekeys.api.ble.reflect.SegmentSplitter;
import com.assaabloy.mobilekeys.api.ble.d.b.session.transition.ChannelStateMachine;
import com.assaabloy.mobilekeys.api.ble.d.b.session.transition.CommandListener;
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.lorrivel.state.ArrayState;
import com.lorrivel.state.DecodeState3;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Serves both as the ConnectionChannel given to callers and as the StateListener that isPaired
 * passes to the state machine, so timer events come back through onStateChange.
 */
public abstract class SessionTaskBase implements ConnectionChannel, ChannelStateMachine.StateListener {

	/**
	 * Initialised in isPaired with this object as listener; the start and stop calls in send,
	 * receive, open and disconnect then switch its individual timers.
	 */
	private final ChannelStateMachine stateMachine;
	/**
	 * Receives everything that crosses the session: incoming payloads and headers, outgoing
	 * segments as footers, and the listener set on a state change.
	 */
	private final PacketSink connectionState;
	private final SegmentSplitter splitter;
	private final ChannelProvider provider;
	private final BleClientConfig config;
	private final Scheduler scheduler;
	/**
	 * Null until isPaired takes one from the provider; send, disconnect, handleStateChange and
	 * prepareFrame dereference it without a null check, so they expect isPaired to have run first.
	 */
	private Channel channel;
	/**
	 * Device of the open session; compared by address in isPaired and cleared when send takes the
	 * header path or disconnect runs.
	 */
	private Device device;

	/**
	 * Copied from the config in isPaired; until then setChunkSize ignores every MTU.
	 */
	private boolean negotiateMtu = false;

	private final PacketReader reader;
	/**
	 * Outgoing segments plus count, the index of the next one receive returns; count equal to the
	 * list size means nothing is left.
	 */
	private final SegmentBatch batch;

	/**
	 * Only stores its collaborators; no channel or device exists until isPaired runs.
	 */
	SessionTaskBase(PacketSink connectionState, SegmentSplitter splitter, ChannelProvider provider,
			Scheduler scheduler, BleClientConfig config, PacketReader reader,
			SegmentBatch batch, ChannelStateMachine stateMachine) {
		this.connectionState = connectionState;
		this.splitter = splitter;
		this.provider = provider;
		this.scheduler = scheduler;
		this.config = config;
		this.reader = reader;
		this.batch = batch;
		this.stateMachine = stateMachine;
	}

	/**
	 * Returns true when a new session is opened, or when the same address asks again while a
	 * prepared response has not started to go out; otherwise it logs a warning and returns false.
	 * For example, with an open channel, the same address, count 0 and three queued segments, the
	 * call returns true without touching the session.
	 */
	@Override
	public final boolean isPaired(Device device) {
		int zero = 2 % 2;
		Log4KeysLogger logger = log;
		int key = 9923 - View.resolveSizeAndState(0, 0, 0);
		Object[] text = new Object[1];
		// The log text is built at run time into text[0] and interned before logging.
		decodeText("", key, text);
		logger.trace(((String) text[0]).intern(), device.address());

		if (!hasOpenChannel()) {
			int step = stepB + 3;
			stepA = step % 128;
			int parity = step % 2;
			this.device = device;
			// Read per session, so a config change takes effect at the next opening.
			negotiateMtu = config.shouldNegotiateMtu();

			// Timeouts are passed in this order: connection, disconnection, APDU and APDU
			// fragment.
			stateMachine.init(scheduler, this, config.getConnectionTimeout(),
					config.getDisconnectionTimeout(), config.getApduTimeout(),
					config.getApduFragmentTimeout());

			// The channel is taken only after the state machine is set up, and the active timer
			// starts once both exist.
			channel = provider.getChannel();
			stateMachine.startActive();

			int afterStep = stepA + 105;
			stepB = afterStep % 128;
			if (afterStep % 2 == 0) {
				throw null;
			}
			return true;
		}

		Device current = this.device;
		// A repeat call for the same address is accepted only while a prepared response waits
		// untouched: count 0 and a non-empty list.
		if (current != null && current.address().equals(device.address())) {
			SegmentBatch pending = this.batch;
			if (pending.count == 0) {
				int step = stepA + 89;
				stepB = step % 128;
				int parity = step % 2;
				if (!pending.segments.isEmpty()) {
					int debugKey = KeyEvent.normalizeMetaState(0) + 127;
					Object[] debugText = new Object[1];
					decodeIndexed(null, debugKey, null, "", debugText);
					logger.debug(((String) debugText[0]).intern(), this.device);
					return true;
				}
			}
		}

		long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
		int warnKey = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 38958;
		Object[] warnText = new Object[1];
		decodeText("", warnKey, warnText);
		// Reached for a different device, or for the same one when no untouched response is
		// waiting.
		logger.warn(((String) warnText[0]).intern(), this.device);

		return false;
	}

	/**
	 * Takes one incoming payload. If the channel is not open but reports ready, the payload is
	 * only logged and dropped; if it is neither open nor ready, readData is called and processing
	 * goes on.
	 */
	@Override
	public final void send(byte[] payload) {
		int zero = 2 % 2;
		int step = stepA + 25;
		stepB = step % 128;
		int parity = step % 2;
		if (!channel.isOpen()) {
			if (channel.isReady()) {
				int readyStep = stepA + 71;
				stepB = readyStep % 128;
				int readyParity = readyStep % 2;
				Log4KeysLogger logger = log;
				int key = 25601 - TextUtils.indexOf("", "", 0);
				Object[] text = new Object[1];
				decodeText("", key, text);
				logger.trace(((String) text[0]).intern(), HexUtils.toHex(payload));
				int afterStep = stepA + 57;
				stepB = afterStep % 128;
				int afterParity = afterStep % 2;
				return;
			}
			channel.readData();
		}

		Log4KeysLogger logger = log;
		int key = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127;
		Object[] text = new Object[1];
		decodeIndexed(null, key, null, "", text);
		logger.trace(((String) text[0]).intern(), HexUtils.toHex(payload));
		// Every payload that passes the channel check is written to the sink and stops the closing
		// timer before it is parsed.
		connectionState.writePayload(payload);
		stateMachine.stopClosing();

		Object[] args = new Object[1];
		Segment packet = splitter.parse(payload);
		args[0] = packet;
		// When Segment.dispatch reports true for the parsed packet, the packet is not added to the
		// reader: the pending timer stops, connect() runs, the device is forgotten and the packet
		// header goes to the sink.
		if ((Boolean) Segment.dispatch(args, -1584284938, 1584284938, System.identityHashCode(packet))) {
			stateMachine.stopPending();

			final ReflectiveDecoder header = new ReflectiveDecoder(packet.getHeader());
			header.setPayload(config.getEotPayload());

			connect();
			// With device cleared, a later isPaired for the same address no longer matches the
			// waiting-response case.
			device = null;

			connectionState.writeHeader(packet.getHeader());
			return;
		}

		// Otherwise the packet joins the reader's partial APDU.
		reader.append(packet);

		// A complete APDU stops the pending timer and is handed to dispatch with this task as the
		// only parameter; an incomplete one starts the closing timer instead.
		if (reader.isComplete()) {
			stateMachine.stopPending();
			dispatch(new Object[] { this }, -1811569655, 1811569655, System.identityHashCode(this));
			return;
		}
		stateMachine.startClosing();
	}

	/**
	 * Takes the APDU collected by the reader, transforms it through the channel and splits it into
	 * segments. The segments are handed out one at a time by {@link #receive()}.
	 */
	private static Object prepareFrame(Object[] _params) {
		SessionTaskBase thi$ = (SessionTaskBase) _params[0];
		int zero = 2 % 2;

		final byte[] response = thi$.reader.getApdu();
		// channel.transform maps the assembled APDU to the bytes that are split and sent back.
		final byte[] chunk = thi$.channel.transform(response);

		// If the channel reports ready after the transform, nothing is queued and the previous
		// batch stays as it was.
		if (thi$.channel.isReady()) {
			int step = stepA + 105;
			stepB = step % 128;
			if (step % 2 == 0) {
				throw null;
			}
			return null;
		}

		SegmentBatch target = thi$.batch;
		// The new list replaces the batch and count returns to 0, so receive starts at the first
		// segment and isPaired sees a waiting response.
		target.segments = thi$.splitter().split(chunk);
		target.count = 0;
		int afterStep = stepA + 115;
		stepB = afterStep % 128;
		if (afterStep % 2 == 0) {
			int crash = 79 / 0;
		}
		return null;
	}

	/**
	 * Returns the next queued segment, or null when none remain.
	 *
	 * @return next segment of the prepared frame
	 */
	@Override
	public final byte[] receive() {
		int zero = 2 % 2;
		Log4KeysLogger logger = log;
		boolean isPending = false;
		int key = View.combineMeasuredStates(0, 0) + 38993;
		Object[] text = new Object[1];
		decodeText("", key, text);
		logger.trace(((String) text[0]).intern());

		if (isConnected()) {
			SegmentBatch pending = this.batch;
			// Only the first segment of a batch starts the pending timer; later segments do not.
			if (pending.count == 0 && !pending.segments.isEmpty()) {
				int step = stepA + 49;
				int stepped = stepB = step % 128;
				int parity = step % 2;
				int afterStep = stepped + 105;
				stepA = afterStep % 128;
				if (afterStep % 2 != 0) {
					int filler = 3 % 3;
				}
				isPending = true;
			} else {
				int step = stepB + 5;
				stepA = step % 128;
				int parity = step % 2;
			}
			SegmentBatch current = this.batch;
			// isConnected has just checked that count differs from the list size; the
			// post-increment returns the current segment and moves count to the next one.
			final Segment packet = current.segments.get(current.count++);

			if (isPending) {
				stateMachine.startPending();
			}

			final byte[] segment = packet.getBytes();
			// Each outgoing segment is also written to the sink as a footer before it is returned.
			connectionState.writeFooter(segment);
			return segment;
		}

		// With no segment left, a warning is logged and null is returned.
		int warnKey = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 38543;
		Object[] warnText = new Object[1];
		decodeText("", warnKey, warnText);
		logger.warn(((String) warnText[0]).intern());
		return null;
	}

	/**
	 * True only when a channel exists and reports itself open; before isPaired the field is null
	 * and the answer is false.
	 */
	private boolean hasOpenChannel() {
		int zero = 2 % 2;
		int step = stepB;
		int next = step + 9;
		stepA = next % 128;
		int parity = next % 2;
		Channel channel = this.channel;
		if (channel != null) {
			step += 37;
			stepA = step % 128;
			int openParity = step % 2;
			boolean open = channel.isOpen();
			if (openParity != 0) {
				int crash = 11 / 0;
				if (!open) {
					return false;
				}
			} else if (!open) {
				return false;
			}
			return true;
		}

		return false;
	}

	/**
	 * Answers only from the batch: true while count differs from the list size, that is while
	 * receive still has a segment to give. An empty list with count 0 gives false.
	 */
	@Override
	public final boolean isConnected() {
		int zero = 2 % 2;
		int step = stepB + 103;
		stepA = step % 128;
		int parity = step % 2;
		Log4KeysLogger logger = log;
		int key = 43283 - TextUtils.getOffsetBefore("", 0);
		Object[] text = new Object[1];
		decodeText("", key, text);
		logger.trace(((String) text[0]).intern());

		SegmentBatch current = this.batch;
		if (current.count == current.segments.size()) {
			int doneStep = stepA + 5;
			stepB = doneStep % 128;
			int doneParity = doneStep % 2;
			return false;
		}

		int afterStep = stepA + 17;
		stepB = afterStep % 128;
		if (afterStep % 2 == 0) {
			((Object) null).hashCode();
			throw null;
		}
		return true;
	}

	/**
	 * Only stops the active timer that isPaired started; the channel is left as it is.
	 */
	@Override
	public final void open() {
		int zero = 2 % 2;
		int step = stepB + 77;
		stepA = step % 128;
		int parity = step % 2;
		stateMachine.stopActive();
		int afterStep = stepB + 11;
		stepA = afterStep % 128;
		int afterParity = afterStep % 2;
	}

	/**
	 * Tears the session down in order: state machine reset, channel closed, reader and batch
	 * emptied, device cleared, then the idle timer stopped.
	 */
	@Override
	public final void disconnect() {
		int zero = 2 % 2;
		Log4KeysLogger logger = log;
		int key = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 26141;
		Object[] text = new Object[1];
		decodeText("", key, text);
		logger.trace(((String) text[0]).intern());
		stateMachine.reset();
		channel.close();

		reader.clear();
		// A fresh empty list with count 0 makes isConnected false and receive return null until
		// the next frame is prepared.
		batch.segments = new ArrayList<Segment>();
		batch.count = 0;

		device = null;

		stateMachine.stopIdle();
		int step = stepA + 95;
		stepB = step % 128;
		if (step % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Passes the MTU to the splitter only when negotiation was switched on in isPaired.
	 */
	@Override
	public final void setChunkSize(int mtu) {
		int zero = 2 % 2;
		int step = stepB;
		int next = step + 47;
		stepA = next % 128;
		int parity = next % 2;
		if (negotiateMtu) {
			step += 7;
			stepA = step % 128;
			int mtuParity = step % 2;
			splitter.setLimits(mtu);
		}
	}

	/**
	 * Callback from the state machine; the state object must be a CommandListener, or the cast
	 * throws ClassCastException.
	 */
	@Override
	public final void onStateChange(Object state, long indicator) {
		int zero = 2 % 2;
		int step = stepB + 37;
		stepA = step % 128;
		int parity = step % 2;
		handleStateChange((CommandListener) state, indicator);
		int afterStep = stepA + 33;
		stepB = afterStep % 128;
		int afterParity = afterStep % 2;
	}

	/**
	 * Logs the listener's command and the indicator, resets the state machine, hands the listener
	 * to the sink and closes the channel. Unlike disconnect, it leaves the reader, the batch and
	 * the device as they are.
	 */
	private void handleStateChange(CommandListener listener, long indicator) {
		int zero = 2 % 2;
		int step = stepA + 121;
		stepB = step % 128;
		int parity = step % 2;
		Log4KeysLogger logger = log;
		int key = TextUtils.indexOf("", '0') + 15608;
		Object[] text = new Object[1];
		decodeText("", key, text);
		logger.trace(((String) text[0]).intern(), listener.command, Long.valueOf(indicator));
		stateMachine.reset();
		connectionState.setListener(listener);
		channel.close();
		int afterStep = stepA + 113;
		stepB = afterStep % 128;
		int afterParity = afterStep % 2;
	}

	/**
	 * Subclass hook run from send on the header path, after the pending timer stops and before
	 * device is cleared.
	 */
	protected abstract void connect();

	/**
	 * Returns the splitter field; prepareFrame reaches it through this accessor.
	 */
	private SegmentSplitter splitter() {
		int zero = 2 % 2;
		int step = stepA + 9;
		int stepped = step % 128;
		stepB = stepped;
		if (step % 2 == 0) {
			throw null;
		}
		SegmentSplitter current = splitter;
		stepped += 101;
		stepA = stepped % 128;
		int parity = stepped % 2;
		return current;
	}

	/**
	 * Byte table and base read by decodeName; initStringKeys sets both.
	 */
	private static byte[] stringKeyBytes = null;
	private static int stringKeyBase = 0;
	/**
	 * xorKey, charTable, keyValue and the two flags are assigned only in initStatics and read by
	 * the two text decoders.
	 */
	private static long xorKey;
	private static char[] charTable;
	private static int keyValue;
	private static boolean flagA;
	private static boolean flagB;
	/**
	 * Static counters shared by every instance; each update keeps them in 0 to 127 through the
	 * modulo 128.
	 */
	private static int counterA;
	private static int counterB;
	private static int stepA;
	private static int stepB;
	/**
	 * Created last in the static block, after the key fields that the logging texts depend on are
	 * set.
	 */
	private static final Log4KeysLogger log;

	static {
		// initStringKeys and initStatics run before the logger exists, so the decoders have their
		// inputs by the time any method logs.
		initStringKeys();
		counterA = 0;
		counterB = 1;
		stepA = 0;
		stepB = 1;
		initStatics();
		log = LoggerFactory2.createLogger(SessionTaskBase.class);
		int step = stepA + 47;
		stepB = step % 128;
		int parity = step % 2;
	}

	// Selects between preparing the next frame and returning the state machine, keyed by the arguments.
	public static Object dispatch(Object[] _params, int _ord, int _reorder, int _token) {
		// The branch depends only on arithmetic over the three int arguments; callers pass fixed
		// pairs together with an identity hash code as the token.
		int _initiator = ~_token;
		Object result;
		if (_ord * -159 + _reorder * -159 + (~_ord | _reorder) * 160
				+ (~(_initiator | _ord) | ~(_ord | _reorder)) * -160
				+ (_ord | ~(~_reorder | _initiator)) * 160 != 1) {
			// prepareFrame returns null on every path that does not throw, so this branch yields
			// null.
			result = prepareFrame(_params);
		} else {
			SessionTaskBase task = (SessionTaskBase) _params[0];
			int zero = 2 % 2;
			int step = stepB + 51;
			int stepped = stepA = step % 128;
			int parity = step % 2;
			// Returns the task's state machine, which stateMachine() casts back.
			result = task.stateMachine;
			int afterStep = stepped + 27;
			stepB = afterStep % 128;
			int afterParity = afterStep % 2;
		}
		return result;
	}

	/**
	 * Passes the same argument pair that send uses when the reader completes.
	 */
	private void dispatchSelf() {
		dispatch(new Object[] { this }, -1811569655, 1811569655, System.identityHashCode(this));
	}

	/**
	 * Package-level accessor that gets the state machine through dispatch with its own argument
	 * pair.
	 */
	final ChannelStateMachine stateMachine() {
		return (ChannelStateMachine) dispatch(new Object[] { this }, 1113149002, -1113149001,
				System.identityHashCode(this));
	}

	static void initStringKeys() {
		stringKeyBytes = new byte[] {};
		stringKeyBase = 0x43;
	}

	/**
	 * Builds a string of 1 - 3A bytes into D[0]: the first byte is a start value derived from C,
	 * and each later byte adds the next delta read from stringKeyBytes, starting at an offset
	 * derived from B. Every call here passes A = 0, so the length is 1, the loop stops after the
	 * first byte, and the table is never read.
	 */
	private static void decodeName(int A, short B, short C, Object[] D) {
		int offA = 4 - B * 3;
		int offB = C * 2 + 74;
		int len = 1 - A * 3;
		byte[] T = stringKeyBytes;
		byte[] res = new byte[len];
		int idx;
		if (T == null) {
			offA++;
			offB = len + offB;
			idx = 0;
		} else {
			idx = 0;
		}
		while (true) {
			int nextIdx = idx + 1;
			res[idx] = (byte) offB;
			if (nextIdx == len) {
				// The String constructor with a high byte of 0 maps each byte to the char of the
				// same unsigned value.
				D[0] = new java.lang.String(res, 0);
				return;
			}
			byte delta = T[offA];
			offA++;
			offB += delta;
			idx = nextIdx;
		}
	}

	/**
	 * Sets the keys and flags the text decoders read; flagB is set true here and nothing else in
	 * the class assigns it, so decodeIndexed always takes its byte branch.
	 */
	static void initStatics() {
		xorKey = -2439350644933739360L;
		charTable = new char[] {};
		keyValue = -834329761;
		flagA = true;
		flagB = true;
	}

	// Decodes an obfuscated text into initiator[0].
	private static void decodeText(java.lang.String T, int base, Object[] initiator) {
		try {
			int zero = 2 % 2;
			int step = counterA + 37;
			counterB = step % 128;
			int parity = step % 2;
			final char[] chartArr = ((T != null) ? (T.toCharArray()) : (null));
			// DecodeState3 carries the key and the running index; the reflected methods receive it
			// and update it.
			final DecodeState3 _st = new DecodeState3();
			_st.key = base;
			int length = chartArr.length;
			final long[] T_words = new long[length];
			_st.index = 0;
			Throwable failure;
			// In the first pass each char becomes a long through a cached reflected call, XORed
			// with a mask; the second pass narrows each long to a char.
			outer: while (true) {
				if (_st.index >= chartArr.length) {
					final char[] res = new char[length];
					_st.index = 0;
					// Neither loop increments _st.index itself; both rely on the reflected call
					// with id 839647612 to advance it, so a call that left the index unchanged
					// would never end the loop.
					while (_st.index < chartArr.length) {
						res[_st.index] = (char) (int) T_words[_st.index];
						try {
							Object[] args = new Object[2];
							args[1] = _st;
							args[0] = _st;
							// Looked-up Methods are cached in ReflectionCache.methods under a
							// fixed int id, so the class load and name lookup happen only on the
							// first call.
							Object method = ReflectionCache.methods.get(839647612);
							if (method == null) {
								char loaderKey = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
								float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
								Class loaded = (Class) ReflectionCache.loadClass(loaderKey,
										(fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 1006,
										(ViewConfiguration.getFadingEdgeLength() >> 16) + 15);
								byte nameKey = (byte) 0;
								byte nameKeyCopy = (byte) nameKey;
								Object[] name = new Object[1];
								decodeName(nameKey, nameKeyCopy, (byte) nameKeyCopy, name);
								method = loaded.getMethod((String) name[0], Object.class, Object.class);
								ReflectionCache.methods.put(839647612, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break outer;
						}
						int loopStep = counterB + 63;
						counterA = loopStep % 128;
						int loopParity = loopStep % 2;
					}
					initiator[0] = new java.lang.String(res);
					return;
				}
				int charIndex = _st.index;
				char current = chartArr[_st.index];
				long longValue;
				try {
					Object[] args = new Object[3];
					args[2] = _st;
					args[1] = _st;
					args[0] = (int) current;
					Object method = ReflectionCache.methods.get(19467782);
					if (method == null) {
						long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
						method = ((Class) ReflectionCache.loadClass((char) (1
								- (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
								(ViewConfiguration.getScrollBarSize() >> 8) + 2233, Color.green(0) + 19))
								.getMethod("", int.class, Object.class, Object.class);
						ReflectionCache.methods.put(19467782, method);
					}
					longValue = (Long) ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					failure = e;
					break;
				}
				// The mask is xorKey XORed with a second constant: one 64-bit value applied to
				// every word.
				T_words[charIndex] = longValue ^ (xorKey ^ 0x2c16bbe08905f4efL);
				try {
					Object[] args = new Object[2];
					args[1] = _st;
					args[0] = _st;
					Object method = ReflectionCache.methods.get(839647612);
					if (method == null) {
						Class loaded = (Class) ReflectionCache.loadClass((char) Color.green(0),
								TextUtils.getOffsetAfter("", 0) + 1006, 15 - TextUtils.indexOf("", ""));
						byte nameKey = (byte) 0;
						byte nameKeyCopy = (byte) nameKey;
						Object[] name = new Object[1];
						decodeName(nameKey, nameKeyCopy, (byte) nameKeyCopy, name);
						method = loaded.getMethod((String) name[0], Object.class, Object.class);
						ReflectionCache.methods.put(839647612, method);
					}
					((Method) method).invoke(null, args);
					continue;
				} catch (Throwable e) {
					failure = e;
				}
				break;
			}
			// Method.invoke wraps an exception from the target in InvocationTargetException, so
			// its cause is rethrown when present and the exception itself otherwise.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable thrown) {
			// sneakyThrow lets checked throwables leave a method that declares none.
			throw sneakyThrow(thrown);
		}
	}

	// Decodes an obfuscated text through the character table into initiator[0].
	private static void decodeIndexed(int[] data, int offset, java.lang.String A,
			java.lang.String B, Object[] initiator) {
		try {
			int zero = 2 % 2;
			int step = counterB + 31;
			counterA = step % 128;
			int parity = step % 2;
			final byte[] uSrc = ((B != null) ? (B.getBytes("")) : (null));
			final char[] chartArr = ((A != null) ? (A.toCharArray()) : (null));
			final ArrayState _st = new ArrayState();
			char[] T = charTable;
			Throwable failure;
			body: {
				// When charTable is set, each entry is first mapped through a reflected call into
				// a new local table; the static table itself is not changed.
				if (T != null) {
					int tableLength = T.length;
					char[] res = new char[tableLength];
					for (int cnt = 0; cnt < tableLength; cnt++) {
						char entry = T[cnt];
						char mapped;
						try {
							Object[] args = { (int) entry };
							Object method = ReflectionCache.methods.get(729814081);
							if (method == null) {
								method = ((Class) ReflectionCache.loadClass((char) (KeyEvent.getMaxKeyCode()
										>> 16), (ViewConfiguration.getScrollDefaultDelay() >> 16) + 479,
										53 - Color.argb(0, 0, 0, 0))).getMethod("", int.class);
								ReflectionCache.methods.put(729814081, method);
							}
							mapped = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break body;
						}
						res[cnt] = mapped;
					}
					T = res;
				}
				// S, a shift subtracted from every output char, comes from a reflected call on
				// keyValue.
				int keyTail = keyValue;
				int S;
				try {
					Object[] args = { keyTail };
					Object method = ReflectionCache.methods.get(1603121196);
					if (method == null) {
						Class loaded = (Class) ReflectionCache.loadClass((char) ((ViewConfiguration.getTouchSlop()
								>> 8) + 52143), Drawable.resolveOpacity(0, 0) + 1736,
								20 - View.resolveSizeAndState(0, 0, 0));
						byte nameKey = (byte) 0;
						byte nameKeyCopy = (byte) nameKey;
						Object[] name = new Object[1];
						decodeName(nameKey, nameKeyCopy, (byte) (nameKeyCopy + 1), name);
						method = loaded.getMethod((String) name[0], int.class);
						ReflectionCache.methods.put(1603121196, method);
					}
					S = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					failure = e;
					break body;
				}
				if (flagB) {
					_st.length = uSrc.length;
					char[] res = new char[_st.length];
					_st.index = 0;
					while (_st.index < _st.length) {
						int loopStep = counterB + 47;
						counterA = loopStep % 128;
						int loopParity = loopStep % 2;
						// The input is read from last to first: with length 4, position 0 reads
						// uSrc[3] and position 3 reads uSrc[0], and each byte plus offset indexes
						// the table before S is subtracted.
						res[_st.index] = (char) (T[uSrc[_st.length - 1 - _st.index] + offset] - S);
						try {
							Object[] args = new Object[2];
							args[1] = _st;
							args[0] = _st;
							Object method = ReflectionCache.methods.get(-547433537);
							if (method == null) {
								method = ((Class) ReflectionCache.loadClass((char) (-1
										- TextUtils.indexOf("", '0', 0)),
										(ViewConfiguration.getKeyRepeatDelay() >> 16) + 89,
										MotionEvent.axisFromString("") + 48)).getMethod("", Object.class, Object.class);
								ReflectionCache.methods.put(-547433537, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break body;
						}
					}
					initiator[0] = new java.lang.String(res);
					return;
				}
				if (!flagA) {
					_st.length = data.length;
					char[] res = new char[_st.length];
					_st.index = 0;
					// This loop advances the index locally, unlike the other two, which depend on
					// the reflected call.
					while (_st.index < _st.length) {
						res[_st.index] = (char) (T[data[_st.length - 1 - _st.index] - offset] - S);
						_st.index++;
					}
					java.lang.String decoded = new java.lang.String(res);
					int doneStep = counterA + 59;
					counterB = doneStep % 128;
					int doneParity = doneStep % 2;
					initiator[0] = decoded;
					return;
				}
				_st.length = chartArr.length;
				final char[] res = new char[_st.length];
				_st.index = 0;
				while (true) {
					if (_st.index >= _st.length) {
						initiator[0] = new java.lang.String(res);
						return;
					}
					res[_st.index] = (char) (T[chartArr[_st.length - 1 - _st.index] - offset] - S);
					try {
						Object[] args = new Object[2];
						args[1] = _st;
						args[0] = _st;
						Object method = ReflectionCache.methods.get(-547433537);
						if (method == null) {
							method = ((Class) ReflectionCache.loadClass((char) Color.green(0),
									89 - (ViewConfiguration.getTapTimeout() >> 16), TextUtils.indexOf("", "") + 47))
									.getMethod("", Object.class, Object.class);
							ReflectionCache.methods.put(-547433537, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break;
					}
				}
			}
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Rethrows any Throwable unchecked. The cast to the type parameter is erased, so the compiler
	 * does not require a declaration, and the RuntimeException return type lets callers write
	 * throw sneakyThrow(...) so the compiler sees the path end. It never returns normally.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
