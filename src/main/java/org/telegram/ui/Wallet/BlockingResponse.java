package org.telegram.ui.Wallet;

import java.util.concurrent.CountDownLatch;

// Stores only the first completion, so duplicate callbacks cannot replace the response.
public final class BlockingResponse {
  /**
   * Count of one: waiters block until the first complete call and later calls return early.
   */
  public final CountDownLatch ready = new CountDownLatch(1);

  public byte[] body;

  public WalletEngine.HttpTransport.HostException error;

  public int code;

  /**
   * Synchronized so the count check and the writes happen as one step when two threads complete at
   * once.
   */
  public final synchronized void complete(byte[] body, WalletEngine.HttpTransport.HostException error) {
    if (ready.getCount() == 0) return;
    this.body = body;
    this.error = error;
    ready.countDown();
  }
}
