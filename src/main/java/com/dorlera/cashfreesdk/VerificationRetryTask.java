/*
 * Re-runs verifyPayment with the listener's URL, so the activity reuses that same listener and its
 * retry count.
 */
package com.dorlera.cashfreesdk;

class VerificationRetryTask implements Runnable {

    final PaymentVerificationListener listener;

    VerificationRetryTask(PaymentVerificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.verifyPayment(this.listener.url);
    }
}
