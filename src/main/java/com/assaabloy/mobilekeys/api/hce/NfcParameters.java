package com.assaabloy.mobilekeys.api.hce;

/** How the NFC (host card emulation) service answers readers. */
public class NfcParameters {
    /** Says whether NFC shall be attempted at the moment. */
    public interface AttemptNfcPredicate {
        boolean attemptNfc();
    }

    private final AttemptNfcPredicate attemptNfcPredicate;
    private final boolean attemptNfcWithScreenOff;
    private final long timeout;
    private final long transactionBackOff;
    private final int numberOfNfcTransactionsNeeded;

    protected NfcParameters(Builder builder) {
        this.attemptNfcPredicate = builder.attemptNfcPredicate;
        this.attemptNfcWithScreenOff = builder.attemptNfcWithScreenOff;
        this.timeout = builder.timeout;
        this.transactionBackOff = builder.transactionBackOff;
        this.numberOfNfcTransactionsNeeded = builder.numberOfNfcTransactionsNeeded;
    }

    public AttemptNfcPredicate attemptNfcPredicate() {
        return attemptNfcPredicate;
    }

    public boolean attemptNfcWithScreenOff() {
        return attemptNfcWithScreenOff;
    }

    /** Milliseconds after the last APDU before the session is closed; not positive means no timeout. */
    public long timeout() {
        return timeout;
    }

    public long transactionBackOff() {
        return transactionBackOff;
    }

    public int numberOfNfcTransactionsNeeded() {
        return numberOfNfcTransactionsNeeded;
    }

    public static class Builder {
        private AttemptNfcPredicate attemptNfcPredicate = () -> true;
        private boolean attemptNfcWithScreenOff;
        private long timeout = 2000L;
        private long transactionBackOff;
        private int numberOfNfcTransactionsNeeded = 1;

        public Builder setAttemptNfcPredicate(AttemptNfcPredicate attemptNfcPredicate) {
            this.attemptNfcPredicate = attemptNfcPredicate;
            return this;
        }

        public Builder unsafeSetAttemptNfcWithScreenOff(boolean attemptNfcWithScreenOff) {
            this.attemptNfcWithScreenOff = attemptNfcWithScreenOff;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setTransactionBackOff(long transactionBackOff) {
            this.transactionBackOff = transactionBackOff;
            return this;
        }

        public Builder setNumberOfNfcTransactionsNeeded(int numberOfNfcTransactionsNeeded) {
            this.numberOfNfcTransactionsNeeded = numberOfNfcTransactionsNeeded;
            return this;
        }

        public NfcParameters build() {
            return new NfcParameters(this);
        }
    }
}
