package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.connection.TriggerKind;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The root trigger of a scan configuration: hands every event to its triggers, the first that opens wins. */
public final class OpeningTriggerMediator extends OpeningTrigger {

    /** A trigger's answer for one scanned reader. */
    public static final class Decision {
        static final Decision NONE = new Decision(TriggerKind.NONE, null);

        private final TriggerKind kind;
        private final OpeningTriggerAction action;

        Decision(TriggerKind kind, OpeningTriggerAction action) {
            this.kind = kind;
            this.action = action;
        }

        public TriggerKind kind() {
            return kind;
        }

        public OpeningTriggerAction action() {
            return action;
        }
    }

    private final List<OpeningTrigger> triggers = new CopyOnWriteArrayList<>();

    public void addAll(List<? extends OpeningTrigger> openingTriggers) {
        triggers.addAll(openingTriggers);
    }

    public List<OpeningTrigger> getTriggers() {
        return triggers;
    }

    @Override
    public void create(BleScanner scanner) {
        super.create(scanner);
        for (OpeningTrigger trigger : triggers) {
            trigger.create(scanner);
        }
    }

    @Override
    public void destroy() {
        for (OpeningTrigger trigger : triggers) {
            trigger.destroy();
        }
        super.destroy();
    }

    @Override
    public void start() {
        for (OpeningTrigger trigger : triggers) {
            trigger.start();
        }
    }

    @Override
    public void stop() {
        for (OpeningTrigger trigger : triggers) {
            trigger.stop();
        }
    }

    @Override
    public void readersInRange() {
        for (OpeningTrigger trigger : triggers) {
            trigger.readersInRange();
        }
    }

    @Override
    public void noReadersInRange() {
        for (OpeningTrigger trigger : triggers) {
            trigger.noReadersInRange();
        }
    }

    @Override
    public void sessionFinished(String readerAddress, OpeningStatus status, OpeningType openingType) {
        for (OpeningTrigger trigger : triggers) {
            trigger.sessionFinished(readerAddress, status, openingType);
        }
    }

    public Decision onScanReceivedInternal(Context context, Reader reader) {
        for (OpeningTrigger trigger : triggers) {
            OpeningTriggerAction action = trigger.onScanReceived(context, reader);
            if (action != null) {
                return new Decision(trigger.triggerKind(), action);
            }
        }
        return Decision.NONE;
    }

    @Override
    protected OpeningTriggerAction decide(Context context, Reader reader) {
        return onScanReceivedInternal(context, reader).action();
    }
}
