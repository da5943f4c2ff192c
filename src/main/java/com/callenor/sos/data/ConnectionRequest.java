/*
 * Represents one request sent through LocoHelper, carrying the packet, a ChatListCallback target,
 * optional success and failure handlers, a result list and a single-use latch. Sending picks the
 * packet's request or reply layer, puts the failure handler on the job executor when one is given,
 * and passes executor and layer to LocoHelper. The executor is built with this request, and the
 * getters expose its results, handlers, target and cancel flag. Callers may block on the returned
 * latch.
 */
package com.callenor.sos.data;

import com.callenor.sos.log.Logger;
import com.callenor.sos.net.LocoHelper;
import com.callenor.sos.net.PacketData;
import com.callenor.sos.net.TransLayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import unnamed.RequestJobExecutor;

public final class ConnectionRequest {
  private boolean cancelled = false;
  /**
   * Count of one, so a single countDown releases every waiter; it is created once and never reset,
   * so resending hands back the same latch.
   */
  private CountDownLatch latch = new CountDownLatch(1);
  /**
   * Created during field initialisation, before the constructor body runs, so the request it
   * receives still has null packet, target and handlers at that moment.
   */
  private HttpJobExecutor<ConnectionInfo> jobExecutor = new RequestJobExecutor(this, HttpReqData.forNoRequest().clearLooper());
  private final PacketData packet;
  private List<ConnectionInfo> results = new ArrayList<>();
  private HttpHandler successHandler;
  private final ChatListCallback target;
  private HttpHandler failureHandler;

  public ConnectionRequest(PacketData packet, ChatListCallback target, HttpHandler failureHandler) {
    this(packet, target, null, failureHandler);
  }

  public ConnectionRequest(PacketData packet, ChatListCallback target, HttpHandler successHandler, HttpHandler failureHandler) {
    this.packet = packet;
    this.target = target;
    this.successHandler = successHandler;
    this.failureHandler = failureHandler;
  }

  /**
   * Only sets the flag, which this class never checks itself; always returns true.
   */
  public final boolean markCancelled() {
    this.cancelled = true;
    return this.cancelled;
  }

  public final CountDownLatch sendRequestDefault() {
    // Sends the reply layer, unlike send and sendAndWait, and does not wait.
    return this.sendRequest(false);
  }

  public final void addResults(ConnectionInfo result) {
    this.results.add(result);
  }

  /**
   * shouldSend true selects buildLayer, false selects buildReplyLayer; a null failure handler
   * leaves the executor's current handler in place.
   */
  private CountDownLatch sendRequest(boolean shouldSend) {
    if (failureHandler != null) {
      jobExecutor.setHttpHandler(failureHandler);
    }
    TransLayer layer = shouldSend ? this.packet.buildLayer() : this.packet.buildReplyLayer();
    LocoHelper.getInstance().request(jobExecutor, layer);
    return latch;
  }

  public final CountDownLatch getLatch() {
    return this.latch;
  }

  public final List getResults() {
    return this.results;
  }

  public final HttpHandler getSuccessHandler() {
    return this.successHandler;
  }

  public final PacketData getPacket() {
    return this.packet;
  }

  public final boolean isCancelled() {
    return this.cancelled;
  }

  public final ChatListCallback getTarget() {
    return this.target;
  }

  public final void send() {
    sendAndWait(false);
  }

  /**
   * Always sends the request layer. With ifTrueWaits true the calling thread blocks until the
   * latch reaches zero; an interrupt is only logged, so the method returns early and the thread's
   * interrupt flag stays cleared.
   */
  public final void sendAndWait(boolean ifTrueWaits) {
    sendRequest(true);
    if (ifTrueWaits) {
      try {
        latch.await();
      } catch (InterruptedException e) {
        Logger.e(e);
      }
    }
  }

  @Override
  public final String toString() {
    // Builds a fresh layer from the packet on every call.
    return new StringBuilder().append("commonObjList Len:").append(results.size()).append(", protocol:").append(packet.buildLayer()).toString();
  }
}
