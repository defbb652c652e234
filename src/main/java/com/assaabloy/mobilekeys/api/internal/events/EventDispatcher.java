/*
 * Routes events to receivers registered for each exact event class, and delivers them on the
 * application's main thread. getInstance lazily creates a single instance that owns a Handler on
 * the main looper. post queues an envelope only while the event's class has receivers, and the
 * handler later calls dispatchEvent, which looks the receivers up again and invokes each one.
 * register and unregister edit the shared static receiver map, synchronizing on the map itself.
 * register, unregister and dispatchEvent also log a message whose text decodeString builds at run
 * time from static tables, using reflectively resolved helper methods.
 */
package com.assaabloy.mobilekeys.api.internal.events;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.EventReceiver;
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.lorrivel.decoder.CounterHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventDispatcher {
   /**
    * Byte table read by decodeMethodName; assigned once by initMethodNameTable during class
    * initialization.
    */
   private static byte[] encodedMethodNames;
   /**
    * decodeString masks this with 1 or 2 to pick the base it passes to decodeMethodName.
    */
   private static int methodNameKey;
   /**
    * Lazily created shared instance, read and written only while holding LOCK.
    */
   private static EventDispatcher instance;
   /**
    * Passed unchanged as the third argument of the per-character mixing helper in decodeString.
    */
   private static long stringKey;
   /**
    * Character table that decodeString reads starting at a caller-supplied offset.
    */
   private static char[] encodedStrings;
   private static final Log4KeysLogger LOG;
   /**
    * Guards only instance; the receiver map uses its own monitor.
    */
   private static final Object LOCK;
   /**
    * Maps an event's exact runtime class to its receivers; every access synchronizes on this map,
    * which is static and so shared across instances.
    */
   private static final Map<Class<?>, Set<EventReceiver>> receivers;
   private final Handler handler;

   static {
      // Both tables are assigned here before anything can call decodeString, which depends on
      // them.
      initMethodNameTable();
      initStringTable();
      LOG = LoggerFactory2.createLogger(EventDispatcher.class);
      LOCK = new Object();
      receivers = new HashMap<>();
   }

   /**
    * Only args is used; code, check and time have no effect on the result.
    */
   public static Object dispatch(Object[] args, int code, int check, int time) {
      return getOrCreateInstance(args);
   }

   private EventDispatcher(Context context) {
      // Bound to the main looper of the application context, so handleMessage, and with it every
      // onEvent call, runs on the main thread.
      this.handler = new Handler(context.getMainLooper()) {
         @Override
         public final void handleMessage(Message message) {
            // post is the only sender, so obj is an EventEnvelope; the Handler default runs only
            // when no receiver got the event, for example when the last one unregistered between
            // post and delivery.
            if (!dispatchEvent((EventEnvelope) message.obj)) {
               super.handleMessage(message);
            }
         }
      };
   }

   private static Object getOrCreateInstance(Object[] args) {
      // The context matters only on the first call, where its application context is used; later
      // calls return the existing instance whatever they pass.
      Context context = (Context) args[0];
      EventDispatcher result;
      synchronized (LOCK) {
         if (instance == null) {
            instance = new EventDispatcher(context.getApplicationContext());
         }
         result = instance;
      }
      return result;
   }

   /**
    * Queues the event only when its exact class has a receiver set, so subclasses of a registered
    * type, and events nobody listens for, are dropped silently; a null event throws at getClass.
    */
   public final void post(Object event) {
      Map<Class<?>, Set<EventReceiver>> map = receivers;
      synchronized (map) {
         if (map.get(event.getClass()) != null) {
            EventEnvelope envelope = new EventEnvelope();
            envelope.event = event;
            // Delivery happens later on the main thread, which is why dispatchEvent looks the
            // receivers up again.
            Message message = this.handler.obtainMessage(0, envelope);
            this.handler.sendMessage(message);
         }
      }
   }

   /**
    * Registering the same receiver twice for one type stores it once, because the set is a
    * HashSet; one receiver may sit under several types.
    */
   public static void register(EventReceiver receiver, Class<?> eventType) {
      Map<Class<?>, Set<EventReceiver>> map = receivers;
      synchronized (map) {
         // The length, offset and key for the log text are computed from platform calls on each
         // registration, then decodeString fills message[0].
         long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
         int length = (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1) + 21;
         int offset = AndroidCharacter.getMirror('0') - 48;
         char key = (char) View.resolveSize(0, 0);
         Object[] message = new Object[1];
         decodeString(length, offset, key, message);
         LOG.debug(((String) message[0]).intern(), receiver);
         Set<EventReceiver> set = map.get(eventType);
         // Sets are created on first use and removed by unregister once empty, so a stored set
         // holds at least one receiver.
         if (set == null) {
            set = new HashSet<>();
            map.put(eventType, set);
         }
         set.add(receiver);
      }
   }

   /**
    * An unknown type or receiver is ignored.
    */
   public static void unregister(EventReceiver receiver, Class<?> eventType) {
      Map<Class<?>, Set<EventReceiver>> map = receivers;
      synchronized (map) {
         int length = 24 - (KeyEvent.getMaxKeyCode() >> 16);
         float scrollFriction = ViewConfiguration.getScrollFriction();
         int offset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 21;
         char key = (char) (Color.green(0) + 4771);
         Object[] message = new Object[1];
         decodeString(length, offset, key, message);
         LOG.debug(((String) message[0]).intern(), receiver);
         Set<EventReceiver> set = map.get(eventType);
         if (set != null) {
            set.remove(receiver);
            // Dropping the empty set makes post stop queuing events of this type.
            if (set.isEmpty()) {
               map.remove(eventType);
            }
         }
      }
   }

   // Delivers the event to a snapshot of its receivers; returns whether any received it.
   private static boolean dispatchEvent(EventEnvelope envelope) {
      Map<Class<?>, Set<EventReceiver>> map = receivers;
      boolean delivered;
      synchronized (map) {
         Set<EventReceiver> set = map.get(envelope.event.getClass());
         delivered = false;
         if (set != null && !set.isEmpty()) {
            // The copy lets a receiver register or unregister inside onEvent; the lock is
            // reentrant on this thread, so editing the live set during iteration would throw
            // ConcurrentModificationException.
            List<EventReceiver> list = new ArrayList<>(set);
            int length = Color.argb(0, 0, 0, 0) + 35;
            int offset = 46 - View.resolveSizeAndState(0, 0, 0);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            char key = (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
            Object[] message = new Object[1];
            decodeString(length, offset, key, message);
            // The logged count is map.size(), the number of registered event types, not the number
            // of receivers for this event.
            LOG.trace(((String) message[0]).intern(), envelope.event.getClass().getSimpleName(), Integer.valueOf(map.size()));
            // An exception from onEvent ends the loop, so later receivers miss the event, and the
            // exception propagates out of handleMessage.
            for (EventReceiver receiver : list) {
               receiver.onEvent(envelope.event);
               delivered = true;
            }
         }
      }
      return delivered;
   }

   // Decodes an entry of the encoded string table through reflectively loaded helpers.
   private static void decodeString(int length, int offset, char key, Object[] out) {
      // Each output position passes through three helpers: the first turns the table character
      // into a long, the second mixes it with its position, stringKey and key, and the third
      // receives the counter.
      try {
         CounterHolder counter = new CounterHolder();
         // decoded[i] holds the mixed value for encodedStrings[offset + i], so offset + length
         // must stay within the table.
         long[] decoded = new long[length];
         counter.index = 0;
         // Nothing in this loop body changes counter.index except possibly the third helper, which
         // receives counter twice; the loop relies on it to move the index forward.
         while (counter.index < length) {
            int index = counter.index;
            char encoded = encodedStrings[offset + counter.index];
            long value;
            try {
               Object[] args = {(int) encoded};
               // Each helper is resolved once and then cached in ReflectionCache.methods under a
               // fixed key, so later characters and later strings reuse the same Method.
               Object method = ReflectionCache.methods.get(-1686882066);
               if (method == null) {
                  char classKey = (char) (47505 - AndroidCharacter.getMirror('0'));
                  int classOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1149;
                  long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                  Class<?> type = (Class<?>) ReflectionCache.loadClass(classKey, classOffset,
                          (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 20);
                  byte nameBase = (byte) 0;
                  byte nameKey = (byte) nameBase;
                  Object[] name = new Object[1];
                  decodeMethodName(nameBase, nameKey, (byte) nameKey, name);
                  method = type.getMethod((String) name[0], int.class);
                  ReflectionCache.methods.put(-1686882066, method);
               }
               // Invoking with a null target requires the helper to be static; the result is
               // unboxed from Long.
               value = (Long) ((Method) method).invoke(null, args);
            } catch (Throwable failure) {
               // Method.invoke wraps a helper's exception in InvocationTargetException, and unwrap
               // returns the helper's own exception instead.
               throw unwrap(failure);
            }
            long position = counter.index;
            long mixKey = stringKey;
            long mixed;
            try {
               Object[] args = new Object[4];
               args[3] = (int) key;
               args[2] = mixKey;
               args[1] = position;
               args[0] = value;
               Object method = ReflectionCache.methods.get(-489853958);
               if (method == null) {
                  char classKey = (char) (58377 - Color.argb(0, 0, 0, 0));
                  int classOffset = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1021;
                  float length0 = PointF.length(0.0F, 0.0F);
                  Class<?> type = (Class<?>) ReflectionCache.loadClass(classKey, classOffset,
                          (length0 > 0.0F ? 1 : length0 == 0.0F ? 0 : -1) + 18);
                  // With methodNameKey at 111, this mask gives base 2, and the counter helper's
                  // mask gives 1; the key is 0 in both cases.
                  byte nameBase = (byte) (methodNameKey & 2);
                  byte nameKey = (byte) (nameBase - 2);
                  Object[] name = new Object[1];
                  decodeMethodName(nameBase, nameKey, (byte) nameKey, name);
                  method = type.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                  ReflectionCache.methods.put(-489853958, method);
               }
               mixed = (Long) ((Method) method).invoke(null, args);
            } catch (Throwable failure) {
               throw unwrap(failure);
            }
            decoded[index] = mixed;
            try {
               Object[] args = new Object[2];
               args[1] = counter;
               args[0] = counter;
               Object method = ReflectionCache.methods.get(-1271829362);
               if (method == null) {
                  char classKey = (char) Color.argb(0, 0, 0, 0);
                  float maxVolume = AudioTrack.getMaxVolume();
                  double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                  Class<?> type = (Class<?>) ReflectionCache.loadClass(classKey,
                          (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1285,
                          27 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1));
                  byte nameBase = (byte) (methodNameKey & 1);
                  byte nameKey = (byte) (nameBase - 1);
                  Object[] name = new Object[1];
                  decodeMethodName(nameBase, nameKey, (byte) nameKey, name);
                  // This uses the same cache key as the lookup in the second loop, so whichever
                  // runs first stores the Method and the other reuses it.
                  method = type.getMethod((String) name[0], Object.class, Object.class);
                  ReflectionCache.methods.put(-1271829362, method);
               }
               ((Method) method).invoke(null, args);
            } catch (Throwable failure) {
               throw unwrap(failure);
            }
         }
         char[] chars = new char[length];
         // The second pass resets the counter and advances it through the same helper.
         counter.index = 0;
         while (counter.index < length) {
            // The cast keeps only the low 16 bits of each mixed long; for example, 65537 becomes
            // char 1.
            chars[counter.index] = (char) (int) decoded[counter.index];
            try {
               Object[] args = new Object[2];
               args[1] = counter;
               args[0] = counter;
               Object method = ReflectionCache.methods.get(-1271829362);
               if (method == null) {
                  float scrollFriction = ViewConfiguration.getScrollFriction();
                  Class<?> type = (Class<?>) ReflectionCache.loadClass((char) ((scrollFriction
                          > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
                          (android.os.Process.myTid() >> 22) + 1286,
                          27 - View.combineMeasuredStates(0, 0));
                  byte nameBase = (byte) (methodNameKey & 1);
                  byte nameKey = (byte) (nameBase - 1);
                  Object[] name = new Object[1];
                  decodeMethodName(nameBase, nameKey, (byte) nameKey, name);
                  method = type.getMethod((String) name[0], Object.class, Object.class);
                  ReflectionCache.methods.put(-1271829362, method);
               }
               ((Method) method).invoke(null, args);
            } catch (Throwable failure) {
               throw unwrap(failure);
            }
         }
         out[0] = new String(chars);
      } catch (Throwable thrown) {
         // Helper failures and any other error leave here unchanged, so callers see the original
         // exception type without it being declared.
         throw sneakyThrow(thrown);
      }
   }

   // Prefers the cause of a reflective failure over the wrapper.
   private static Throwable unwrap(Throwable failure) {
      // A throwable with no cause is returned as is, for example an exception raised while casting
      // a helper's result.
      Throwable cause = failure.getCause();
      if (cause != null) {
         return cause;
      }
      return failure;
   }

   /**
    * Called from the static block before any decodeString call; the table and key are never
    * reassigned.
    */
   static void initStringTable() {
      encodedStrings = new char[]{};
      stringKey = 2494284086237171522L;
   }

   public static EventDispatcher getInstance(Context context) {
      // dispatch ignores the extra arguments; its Object result is cast back here.
      return (EventDispatcher) dispatch(new Object[]{context}, -2052387154, 2052387154, (int) System.currentTimeMillis());
   }

   static void initMethodNameTable() {
      encodedMethodNames = new byte[]{};
      methodNameKey = 111;
   }

   // Decodes a reflective method name from the encoded method name table.
   private static void decodeMethodName(int base, int lengthKey, byte offsetKey, Object[] out) {
      // Builds a string of 1 - 4*lengthKey bytes: the first byte is base + 71, and each later byte
      // adds the next signed table entry, starting at index 2*offsetKey + 4. For example,
      // lengthKey -1 produces five bytes from four entries; lengthKey 0, which every call here
      // passes, produces one byte and reads no entry.
      int value = base + 71;
      byte[] table = encodedMethodNames;
      int position = offsetKey * 2 + 4;
      int lengthCode = lengthKey * 4;
      byte[] result = new byte[1 - lengthCode];
      int last = 0 - lengthCode;
      int index;
      // A null table only shifts the start: value gains the starting position, and reading begins
      // one entry later.
      if (table == null) {
         int step = position;
         position++;
         value += step;
         index = 0;
      } else {
         index = 0;
      }
      while (true) {
         result[index] = (byte) value;
         int next = index + 1;
         if (index == last) {
            // The zero high byte makes each character equal to its byte's unsigned value, from 0
            // to 255.
            out[0] = new String(result, 0);
            return;
         }
         byte delta = table[position];
         position++;
         value += delta;
         index = next;
      }
   }

   /**
    * The cast to T is erased, so any Throwable, checked or not, is thrown without being declared;
    * the return type only lets callers write throw.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Carrier that post places in Message.obj and handleMessage reads back.
    */
   static final class EventEnvelope {
      Object event;

      private EventEnvelope() {
      }
   }
}
