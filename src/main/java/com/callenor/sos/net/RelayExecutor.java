/*
 * Runs relay transfers of media files through a trailer server: synchronous uploads for outgoing
 * messages, and queued, resumable downloads of full files and mini thumbnails. Trailer host and
 * port are fetched from the main server per token and kept in a shared token-to-(host, port) map,
 * which both directions read and write while holding the map's lock. enqueueDownload either
 * finishes at once when the file is already handled or hands the request to one of two queues;
 * startDownloadTask then submits a RelayDownloadTask to the thread pool, and downloadFileContent
 * appends the received bytes to the partial file. handleUpload loops until the file is sent, a
 * step fails or a retry timeout passes, and holds a reference-counted wake lock while it runs. One
 * lazily created instance is registered with the application for disposal.
 */
package com.callenor.sos.net;

import android.content.Context;
import android.os.PowerManager;
import android.util.Pair;

import com.callenor.sos.application.Disposable;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ErrorCode;
import com.callenor.sos.data.HttpRequestHandler;
import com.callenor.sos.data.MediaFileInfo;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.message.send.SendRequest;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.message.upack1.upack2.SendingStatus;
import com.callenor.sos.receiver.NetworkConnectivityReceiver;
import com.callenor.sos.receiver.NetworkType;
import com.callenor.sos.util.CacheManager;
import com.callenor.sos.util.ExecutorHelper;
import com.callenor.sos.util.LocoThread;
import com.callenor.sos.util.ResourceRepository;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import unnamed.DownloadQueue;
import unnamed.DownloadTask;
import unnamed.ResultFuture;
import unnamed.RelayTransferException;
import unnamed.TaskListener;
import unnamed.DownloadListener;
import unnamed.StringQueue;
import unnamed.PairLruCache;
import unnamed.MinDownLimitProvider;
import unnamed.DownLimitProvider;
import unnamed.ExecutorLimitProvider;
import unnamed.RelayDownloadTask;

/**
 * Process-wide singleton, obtained through getInstance, that the application disposes through
 * dispose2.
 */
public class RelayExecutor implements Disposable {
  private static RelayExecutor instance;

  private final PowerManager powerManager = (PowerManager) GlobalApplication.getGlobalApplicationContext().getSystemService(Context.POWER_SERVICE);
  private final RelayConfig relayConfig = new RelayConfig();
  /**
   * Cached pool that runs each started RelayDownloadTask, so downloads do not block the thread
   * that calls startDownloadTask.
   */
  private final ExecutorService executorService = ExecutorHelper.newCachedThreadPool(new LocoThread("relay-executor", 1));
  /**
   * Queue for every mode except MINI; it is built from a LIFO sub-queue and a FIFO sub-queue, each
   * with its own limit provider.
   */
  private final DownloadQueue queue;
  /**
   * Separate queue used only for ThumbnailMode.MINI requests, so thumbnail fetches do not wait
   * behind full downloads.
   */
  private final DownloadQueue miniQueue;
  /**
   * Maps a trailer token to its (host, port). Every read and write holds this map's monitor, and
   * setTrailerInfo never stores a null host or a zero port.
   */
  private final LinkedHashMap<String, Pair<String, Integer>> trailerInfos = new PairLruCache(this);
  private final PowerManager.WakeLock wakeLock;

  private RelayExecutor() {
    queue = new DownloadQueue(this, new StringQueue[] {
        new StringQueue(this, new MinDownLimitProvider(this), QueueOrder.LIFO),
        new StringQueue(this, new DownLimitProvider(this), QueueOrder.FIFO)});
    miniQueue = new DownloadQueue(this, new StringQueue[] {new StringQueue(this, new ExecutorLimitProvider(this), QueueOrder.LIFO)});

    // A partial wake lock keeps the CPU running while the screen may be off. Because it is
    // reference counted, each acquireWakeLock needs exactly one matching releaseWakeLock, or the
    // lock stays held.
    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, CacheManager.class.getSimpleName());
    wakeLock.setReferenceCounted(true);
  }

  /**
   * 서버에서 Trailer 접속 정보를 조회한다. 로그인 상태가 아니면 null을 반환한다.
   *
   * @param token Trailer 토큰
   * @return trailer connection info
   */
  private static ConnectionInfo queryTrailerInfo(final String token) {
    ConnectionInfo connectionInfo;
    // Blocks the calling thread until the response arrives. A null return means any of three
    // cases: the client is not logged in, no future was returned, or the wait was interrupted or
    // failed.
    try {
      // 서버에 로그인된 상태일때만
      if (!LocoHelper.getInstance().isLoggedIn()) {
        return null;
      }

      // Sends a GET_TRAILER request that carries the token under Actions.k.
      TransLayer handleLayer = new PacketData(PacketType.GET_TRAILER)
          .put(Actions.k, token)
          .buildLayer();
      Future futureRes = LocoHelper.getInstance().request(null, handleLayer);

      if (futureRes == null) {
        connectionInfo = null;
      } else {
        ITransLayer transLayer = (ITransLayer) futureRes.get();
        connectionInfo = (transLayer != null) ? transLayer.getInfo() : null;
      }
    } catch (InterruptedException | ExecutionException e) {
      connectionInfo = null;
    }
    return connectionInfo;
  }

  public static RelayConfig getRelayConfig() {
    return getInstance().relayConfig;
  }

  /**
   * 현재 네트워크 상태에서 미리 다운로드를 허용하는지 확인한다.
   *
   * @return 허용 여부
   */
  public static boolean isPredownloadEnabled() {
    // 다운로드 설정을 따른다.
    int downMode = ConnectionManager.getDownMode();
    // A down mode of 0 turns predownload off whatever the policy says. Only a non-zero mode
    // reaches the policy switch.
    boolean downEnabled = (downMode != 0);
    boolean predownloadEnabled = false;
    if (downEnabled) {
      switch (getInstance().relayConfig.getPreDownloadPolicy()) {
        case NEVER:
          predownloadEnabled = false;
          Logger.v(LogTag.Relay, "relay predownload mode : never");
          break;
        case ALWAYS:
          predownloadEnabled = true;
          Logger.v(LogTag.Relay, "relay predownload mode : always");
          break;
        case WIFI:
          Logger.v(LogTag.Relay, "relay predownload mode : wifi");
          predownloadEnabled = (NetworkConnectivityReceiver.getNetworkType() == NetworkType.WIFI);
          break;
        default: break;
      }
    }

    return predownloadEnabled;
  }

  /**
   * 릴레이 전송 허용 크기 이하인지 확인한다.
   *
   * @param relaySize 파일 사이즈
   * @return 허용 여부
   */
  public static boolean isRelaySizeAllowed(long relaySize) {
    boolean relaySizeAllowed = false;
    // The debug override applies only when the configured maximum is non-negative. For example,
    // max 0 allows any size, max 1000 rejects a 1500-byte file, and max -1 falls through to the
    // server limit.
    if (Config.isDebuggable && getInstance().relayConfig.getMaxPredownloadSize() >= 0) {
      // 디버그 환경
      //  0 : 상관없이 전송
      //  >0 : 체크 사이즈 이하 전송
      relaySizeAllowed =
          (getInstance().relayConfig.getMaxPredownloadSize() == 0) ||
          (relaySize <= getInstance().relayConfig.getMaxPredownloadSize());
    } else {
      // 공용 환경
      //  서버 설정값 이하 전송
      relaySizeAllowed = (relaySize <= ConnectionManager.getMaxRelaySize());
    }

    return relaySizeAllowed;
  }

  /**
   * Creates the instance on first use and registers it as a disposable with the application. The
   * inner null check stops two threads that race past the outer check from creating two instances.
   */
  public static RelayExecutor getInstance() {
    if (instance == null) {
      synchronized (RelayExecutor.class) {
        if (instance != null) {
          return instance;
        }

        instance = new RelayExecutor();
        GlobalApplication.getGlobalApplicationContext().addDisposable(instance);
      }
    }

    return instance;
  }

  /**
   * Sends a SHIP request with the chat room, file size, message type and file hash, and blocks for
   * the reply. It returns null when no future is returned or the wait is interrupted or fails.
   */
  private static ConnectionInfo requestTrailerUpload(MediaFileInfo mediaFileInfo, long chatRoomId, int messageType) {
    try {
      TransLayer handleLayer = new PacketData(PacketType.SHIP)
          .put(Actions.c, chatRoomId)
          .put(Actions.s, mediaFileInfo.getSize())
          .put(Actions.t, messageType)
          .put(Actions.cs, mediaFileInfo.getFileHash())
          .buildLayer();
      Future futureRes = LocoHelper.getInstance().request(null, handleLayer);

      if (futureRes == null) {
        return null;
      }

      ITransLayer transLayer = (ITransLayer) futureRes.get();
      return (transLayer != null) ? transLayer.getInfo() : null;
    } catch (InterruptedException e) {
      Logger.w(LogTag.Relay, e);
    } catch (ExecutionException e) {
      Logger.w(LogTag.Relay, e);
    }
    return null;
  }

  /**
   * Uploads the file to the given trailer, resuming from the offset the trailer reports.
   * Connection failures after all attempts surface as RelayTransferException, so the caller can
   * drop cached trailer info; I/O, interrupt and receive errors instead produce null.
   */
  private static ConnectionInfo uploadToTrailer(MediaFileInfo mediaFileInfo, String token, String trailerServer, int trailerPort, long chatRoomId, long clientMessageId, int messageType) throws ConfigException, SendException, RelayTransferException {
    InputStream inputStream = null;
    PacketReceiver packetReceiver = null;
    try {
      packetReceiver = ClientManager.getFilePacketManager();
      packetReceiver.reset();

      // 접속은 최대 3번 시도한다.
      int retryCount = 3;
      // Allows at most three connect attempts with a 500 ms pause between them. The first two
      // failures decrement the count to 2 and then 1 and sleep; the third reaches 0 and throws.
      while (true) {
        try {
          Logger.i(LogTag.Relay, "upload - connect to trailer for upload(%s:%d)", trailerServer, trailerPort);
          packetReceiver.connect(trailerServer, trailerPort, false);
          break;
        } catch (DisconnectionException e) {
          Logger.w(e);
          if (--retryCount <= 0) {
            throw new RelayTransferException("Failed to connect to Trailer: " + trailerServer + ":" + trailerPort);
          }
          Thread.sleep(500);
        }
      }

      // The trailer returns how many bytes it already has, and the stream skips that many bytes so
      // only the remainder is sent.
      long fileOffset = packetReceiver.upload(chatRoomId, clientMessageId, messageType, token, mediaFileInfo);
      byte[] data = new byte[4096];

      inputStream = new BufferedInputStream(new FileInputStream(mediaFileInfo.getFile()), 4096);
      inputStream.skip(fileOffset);

      int readed = 0;
      // Sends 4096-byte chunks. The loop stops early when dispatch reports that a chunk was not
      // written, which leaves fileOffset short of the file size.
      while ((readed = inputStream.read(data, 0, 4096)) > 0) {
        if (!packetReceiver.dispatch(data, readed)) {
          Logger.v(LogTag.Relay, "upload - Not Written in upload sequence");
          break;
        }
        fileOffset += readed;
      }

      // Waits for the trailer's final reply only when every byte was sent. The network error count
      // is used as the timeout in milliseconds. A short send returns null, and handleUpload treats
      // that as a failed attempt.
      if (fileOffset == mediaFileInfo.getSize()) {
        int timeout = ConnectionManager.getNetworkConnectivity().getErrorCount();
        Logger.v(LogTag.Relay, "upload - Wait Complete for %d msec in upload sequence", timeout);
        return packetReceiver.receiveWithTimeout(timeout, TimeUnit.MILLISECONDS);
      } else {
        return null;
      }
    } catch (InterruptedException e) {
      Logger.w(LogTag.Relay, e);
      return null;
    } catch (IOException e) {
      Logger.w(LogTag.Relay, e);
      return null;
    } catch (ReceiveException e) {
      Logger.w(LogTag.Relay, e);
      return null;
    } finally {
      // Closes the file stream, then closes and releases the packet receiver on every exit path,
      // including when the connect step throws.
      try {
        if (inputStream != null) {
          inputStream.close();
        }

        if (packetReceiver != null) {
          packetReceiver.close();
          packetReceiver.release();
        }
      } catch (IOException e) {
        Logger.w(LogTag.Relay, e);
      }
    }
  }

  /**
   * 서버에서 Trailer Info를 조회한다.
   *
   * @param token Trailer 토큰
   * @return Trailer Connection Info
   */
  public static ConnectionInfo getTrailerInfo(final String token) {
    return queryTrailerInfo(token);
  }

  /**
   * Relay Local 파일.
   *
   * @param cache 전송 루트 디렉토리
   * @param fileKey 파일 키
   * @return Relay Local 파일
   */
  public static File getRelayFile(File cache, String fileKey) {
    return resolveRelayFile(cache, fileKey);
  }

  public static File getTokenFile(String token, String fileKey) {
    return ResourceRepository.findFile(token, fileKey, "notFoundToken");
  }

  /**
   * 미디어 파일
   *
   * @param token 토큰
   * @param fileKey 파일 키
   * @param thumbnailMode 섬네일 모드
   * @return 미디어 파일
   */
  public static File getDownloadTargetFile(String token, String fileKey, ThumbnailMode thumbnailMode) {
    return resolveDownloadFile(token, fileKey, thumbnailMode);
  }

  public static String getDownloadKey(String fileKey, ThumbnailMode thumbnailMode) {
    return makeDownloadKey(fileKey, thumbnailMode);
  }

  /**
   * The relay file is looked up under the absolute path of the given directory, with the
   * relayDownload suffix.
   */
  private static File resolveRelayFile(File cache, String fileKey) {
    return ResourceRepository.findFile(cache.getAbsolutePath(), fileKey, "relayDownload");
  }

  /**
   * 다운로드 대상 파일을 찾는다. 없으면 이전 위치의 파일을 옮겨온다.
   */
  private static File resolveDownloadFile(String token, String fileKey, ThumbnailMode thumbnailMode) {
    // Looks the file up under the "mode:token" key with the mode code plus ".relay" as suffix.
    // When no file exists there, a file found by getFile under the same key is renamed onto that
    // path.
    File file = ResourceRepository.findFile(makeDownloadKey(token, thumbnailMode), fileKey, thumbnailMode.getCode() + ".relay");
    if (!file.exists()) {
      File oldFile = ResourceRepository.getFile(makeDownloadKey(token, thumbnailMode), fileKey);
      if (oldFile.exists()) {
        oldFile.renameTo(file);
        Logger.v(LogTag.Relay, "DownloadTargetFile renamed: %s, %s, %s - %s", token, fileKey, thumbnailMode.getCode(), oldFile.getPath());
      } else {
        Logger.v(LogTag.Relay, "DownloadTargetFile not exists: %s, %s, %s", token, fileKey, thumbnailMode.getCode());
      }
    } else {
      Logger.v(LogTag.Relay, "DownloadTargetFile found: %s, %s, %s - %s", token, fileKey, thumbnailMode.getCode(), file.getPath());
    }
    return file;
  }

  /**
   * Builds keys such as "<mode code>:<value>". Callers pass the token here, so queue lookups and
   * file lookups share one key format.
   */
  private static String makeDownloadKey(String fileKey, ThumbnailMode thumbnailMode) {
    return thumbnailMode.getCode() + ":" + fileKey;
  }

  /**
   * The static methods below take the executor explicitly and forward to its private instance
   * methods, so callers can use them through a given instance.
   */
  public static void acquireRelayWakeLock(RelayExecutor executor) {
    executor.acquireWakeLock();
  }

  public static void releaseRelayWakeLock(RelayExecutor executor) {
    executor.releaseWakeLock();
  }

  public static PowerManager getPowerManager(RelayExecutor executor) {
    return executor.powerManager;
  }

  public static void removeTrailerInfo(RelayExecutor executor, String token) {
    executor.removePending(token);
  }

  public static void notifyFinished(DownloadTask request, Boolean statusCode, TaskListener listener) {
    finishDownload(request, statusCode, listener);
  }

  public static boolean startDownload(RelayExecutor executor, DownloadTask request, DownloadListener listener, TaskListener taskListener) {
    return executor.startDownloadTask(request, listener, taskListener);
  }

  public static boolean downloadFile(File file, DownloadTask task) throws LoadException, SendException, ReceiveException, RelayTransferException {
    return downloadFileContent(file, task);
  }

  public static boolean isDownloadedFileHandled(DownloadTask request, File file) {
    return handleDownloadedFileResult(request, file);
  }

  /**
   * Attaches trailer connection data to the request before queuing it: the request's tag is the
   * host and its count is the port, the same pair that downloadFileContent connects to.
   */
  private Future<Boolean> enqueueDownload(DownloadTask request) {
    Logger.d(LogTag.Relay, "download - requested %s - %s", request.getFileName(), request.getKey());
    String token = request.getSession().getToken();

    // 접속 정보 설정
    if (request.getTag() != null && request.getCount() != 0) {
      setTrailerInfo(token, request.getTag(), request.getCount());
    } else {
      synchronized (this.trailerInfos) {
        if (this.trailerInfos.containsKey(token)) {
          Pair<String, Integer> valuePair = this.trailerInfos.get(token);
          request.setTag(valuePair.first);
          request.setCount(valuePair.second);
        }
      }
    }

    // 파일 다운로드 완료되면 성공 처리
    File file = resolveDownloadFile(request.getSession().getToken(), request.getKey(), request.getOptions());
    // If the acceptors already take the existing file, no download is queued and the caller gets a
    // future built with true.
    if (handleDownloadedFileResult(request, file)) {
      Logger.d(LogTag.Relay, "download - canceled(file exists) %s - %s", request.getFileName(), request.getKey());
      return new ResultFuture(true);
    } else {
      // 완료되지 않았으면 옵션에 따라 적절한 큐로 넣는다
      return (request.getOptions() == ThumbnailMode.MINI)
          ? this.miniQueue.enqueue(request)
          : this.queue.enqueue(request);
    }
  }

  /**
   * Starts a queued request at most once. The executor is locked first and the request second, so
   * any other code that takes both locks must use the same order.
   */
  private boolean startDownloadTask(DownloadTask request, DownloadListener listener, TaskListener taskListener) {
    // 파일유무를 다시 검사한다.
    boolean started = false;
    synchronized (this) {
      synchronized (request) {
        // The finished flag is set before any work begins, so a second call for the same request
        // returns false and never submits a duplicate task.
        if (request.isFinished()) {
          Logger.d(LogTag.Relay, "download - not started(downloading) %s - %s", request.getSession().getToken(), request.getKey());
          return false;
        }
        request.markFinished();

        // 파일 다운로드 완료되면 성공 처리
        File file = request.getFile();
        // The file is checked again because it may have been completed after enqueueDownload
        // looked at it. In that case the request is finished as successful without using the pool.
        if (handleDownloadedFileResult(request, file)) {
          finishDownload(request, true, taskListener);
          Logger.d(LogTag.Relay, "download - not started(file exists) %s - %s", request.getSession().getToken(), request.getKey());
        } else {
          executorService.submit(new RelayDownloadTask(this, request, file, taskListener, listener));
          started = true;
        }
      }
    }

    return started;
  }

  /**
   * 릴레이 작업 동안 절전 상태로 들어가지 않도록 WakeLock을 획득한다.
   */
  private void acquireWakeLock() {
    if (this.wakeLock != null) {
      Logger.v(LogTag.Relay, "download - relayWakeLock acquired");
      this.wakeLock.acquire();
    }
  }

  /**
   * 릴레이 작업이 끝나면 WakeLock을 해제한다.
   */
  private void releaseWakeLock() {
    if (this.wakeLock != null) {
      Logger.v(LogTag.Relay, "download - relayWakeLock released");
      this.wakeLock.release();
    }
  }

  private void removePending(String token) {
    synchronized (this.trailerInfos) {
      this.trailerInfos.remove(token);
    }
  }

  /**
   * Completes the request first and only then notifies the listener, so the listener always sees
   * the final state.
   */
  private static void finishDownload(DownloadTask request, Boolean statusCode, TaskListener listener) {
    Logger.v(LogTag.Relay, "download - finish download(clear)");

    request.complete(statusCode);
    listener.onFinished(request);
  }

  /**
   * 파일 다운로드 수행
   *
   * @param file 저장할 파일
   * @param task 다운로드 요청
   * @return 성공 여부
   */
  private static boolean downloadFileContent(File file, DownloadTask task) throws LoadException, SendException, ReceiveException, RelayTransferException {
    // Resumes a download by appending to the file: the current file length is the offset sent to
    // the trailer.
    PacketReceiver receiver = null;
    BufferedOutputStream outStream = null;

    try {
      receiver = ClientManager.getFilePacketManager();
      receiver.reset();

      try {
        Logger.i(LogTag.Relay, "download - connect to trailer for download(%s:%d)", task.getTag(), task.getCount());
        receiver.connect(task.getTag(), task.getCount(), false);
      } catch (DisconnectionException e) {
        throw new RelayTransferException("Failed to connect to Trailer");
      }

      long relaySeek = file.length();
      long sendSize;
      // MINI mode asks the trailer how many bytes remain, and a negative answer means failure.
      // Other modes request a download and take the remaining size from the first element of the
      // returned pair.
      if (task.getOptions() == ThumbnailMode.MINI) {
        sendSize = receiver.queryMini(task.getSession().getToken(), relaySeek);
        if (sendSize < 0) {
          return false;
        }
      } else {
        Logger.i(LogTag.Relay, "download - seq start at offset: %d", relaySeek);
        Pair res = receiver.download(task.getSession().getToken(), relaySeek, task.isReady());
        if (res == null) {
          return false;
        }

        sendSize = (Long) res.first;
        Object fileId = res.second;
      }

      // The expected final length is the existing length plus the remaining size. For example, a
      // 1000-byte partial file with 500 bytes still to send gives 1500. That value is stored on
      // the task for progress reporting.
      long endOfFile = relaySeek + sendSize;
      // 받아야 할 전체 크기를 기록한다.
      task.setBytes(endOfFile);

      if (sendSize == 0) {
        // 더 받을 내용이 없으면 성공으로 리턴
        return true;
      }

      outStream = new BufferedOutputStream(new FileOutputStream(file, true), 4096);

      // The network error count is passed to receive as its retry limit, and it is multiplied by
      // four when the task is marked ready.
      int retryOver = ConnectionManager.getNetworkConnectivity().getErrorCount();
      if (task.isReady()) {
        retryOver *= 4;
      }

      int readed = 0;
      try {
        byte[] relayData = new byte[4096];
        // Each read asks for at most 4096 bytes and never more than what remains. With 1000 bytes
        // on disk and an end of 1500, the first request is for 500 bytes.
        while ((readed = receiver.receive(relayData, (int) Math.min(4096L, endOfFile - relaySeek), retryOver)) > 0) {
          outStream.write(relayData, 0, readed);
          relaySeek += readed;
        }
        outStream.flush();
        Logger.v(LogTag.Relay, "download - final readed: %d - Relay Download Sequence/Read Binary", readed);
      } catch (IOException e) {
        // 읽기 실패는 아래 크기 검사에서 처리한다.
        Logger.d(LogTag.Relay, "download - IOException on readBinary from Trailer");
        Logger.w(LogTag.Relay, e);
      } catch (Exception e) {
        throw new ReceiveException(e);
      }
      // The on-disk length decides the outcome. Short files raise ReceiveException, which covers a
      // swallowed IOException during the read loop, and files longer than expected raise
      // SendException.
      if (file.length() < endOfFile) {
        Logger.w(LogTag.Relay, "download - Relay not completed " + file.length() + "/" + endOfFile);
        throw new ReceiveException("Not Completed");
      } else if (file.length() > endOfFile) {
        Logger.e(LogTag.Relay, "download - File size exceed " + file.length() + "/" + endOfFile);
        throw new SendException("File size exceed");
      }

      Logger.i(LogTag.Relay, "download - downloaded for " + task.getSession().getToken() + " " + file.getPath());
      return true;
    } catch (FileNotFoundException e) {
      throw new SendException(e);
    } finally {
      try {
        if (outStream != null) {
          outStream.flush();
          outStream.close();
        }

        if (receiver != null) {
          receiver.close();
          receiver.release();
        }
      } catch (IOException e) {
        Logger.w(LogTag.Relay, e);
      }
    }
  }

  /**
   * @param request 처리될 요청
   * @param file 처리할 요청의 파일
   * @return - 종료해도 되면 true, 계속 처리해야 하면 false
   */
  private static boolean handleDownloadedFileResult(DownloadTask request, File file) {
    // With acceptors present, every acceptor must accept the file; the first refusal returns
    // false, so later acceptors never run. With no acceptors, the result is simply whether the
    // file exists.
    List<FileAcceptor> responsePackets = request.getPackets();
    if (!responsePackets.isEmpty()) {
      for (FileAcceptor responsePacket : responsePackets) {
        if (!responsePacket.accept(file)) {
          Logger.v(LogTag.Relay, "failed to handle downloaded file");
          return false;
        }
      }

      Logger.v(LogTag.Relay, "downloaded file handled");
      return true;
    }

    Logger.v(LogTag.Relay, "no downloadedfile handler");
    return file.exists();
  }

  /**
   * Queues a MINI thumbnail fetch at priority 0. Its acceptor is built with a true flag and no
   * source file.
   */
  public final Future<Boolean> requestFileDownload(String token, String fileKey, File targetFile) {
    DownloadTask request = new DownloadTask(new AuthToken(token), fileKey, ThumbnailMode.MINI);
    request.setPriority(0);
    request.addPacket(new RelayPhotoHandler(true, token, fileKey, null, targetFile));
    return enqueueDownload(request);
  }

  /**
   * Queues a full (DOWN) download at priority 0. The read state is recorded as 1 or 0 from
   * lastRead.
   */
  public final Future<Boolean> requestDownload(String token, String fileKey, boolean lastRead, File file, File targetFile) {
    DownloadTask request = new DownloadTask(new AuthToken(token), fileKey, ThumbnailMode.DOWN);
    request.setReadState(lastRead ? 1 : 0);
    request.setPriority(0);
    request.addPacket(new RelayPhotoHandler(false, token, fileKey, file, targetFile));
    return enqueueDownload(request);
  }

  /**
   * 미디어 파일을 Trailer로 업로드하고 결과를 요청의 핸들러에 전달한다.
   */
  public final void handleUpload(SendRequest request) {
    HttpRequestHandler handler = request.getHandler();
    SendingLog sendingLog = request.getChatLogEntry();
    long chatRoomId = sendingLog.getChatRoomId();
    long clientMessageId = sendingLog.getClientMessageId();
    MediaFileInfo mediaFileInfo = request.getContent();
    ConnectionInfo connectionInfo = null;
    Exception error = null;
    try {
      acquireWakeLock();
      long relayRetryStart = System.currentTimeMillis();
      if (handler != null) {
        // The handler's onFailure is called with nulls before any transfer starts.
        handler.onFailure(null, null);
      }

      String trailerServer = null;
      int trailerPort = 0;

      while (true) {
        // The timeout is measured from the first attempt, so the total time spent retrying is
        // bounded, not the time per attempt.
        if ((System.currentTimeMillis() - relayRetryStart) > ConnectionManager.getWriteRetryTimeout()) {
          throw new RelayException("Write retry timeout: " + ConnectionManager.getWriteRetryTimeout() + " msec");
        }

        AuthToken authToken = sendingLog.getAuthToken();
        // A missing or expired token is replaced through SHIP. A SHIP reply without a status,
        // host, port or token ends the loop with no result, while a non-success status throws.
        if (authToken == null || authToken.isExpired()) {
          // 토큰이 없거나 만료되었으면 SHIP으로 새로 받는다.
          ConnectionInfo shipPacket = requestTrailerUpload(
              mediaFileInfo,
              sendingLog.getChatRoomId(),
              request.getMessageType().getCode());

          if (shipPacket == null || !shipPacket.containsKey(Actions.status)) {
            break;
          }
          if (ErrorCode.getError(shipPacket.getIntValue(Actions.status)) != ErrorCode.Success) {
            throw new SendException("Ship Failed");
          }
          if (!shipPacket.containsKey(Actions.h)
              || !shipPacket.containsKey(Actions.p)
              || !shipPacket.containsKey(Actions.k)) {
            break;
          }
          trailerServer = shipPacket.getString(Actions.h);
          trailerPort = shipPacket.getIntValue(Actions.p);
          authToken = new AuthToken(shipPacket.getString(Actions.k));
          // The new host and port are cached under the new token, and the token is stored on the
          // sending log, before any upload starts.
          setTrailerInfo(authToken.getToken(), trailerServer, trailerPort);
          sendingLog.setAuthToken(authToken);
          sendingLog.awaitUpdate();
        }

        if (authToken.isExpired()) {
          throw new SendException("Token Expired");
        }

        // The cached pair for the token is used first. The server is queried only when nothing is
        // cached, for example after a RelayTransferException has dropped the entry.
        if (trailerServer == null || trailerPort == 0) {
          synchronized (trailerInfos) {
            if (trailerInfos.containsKey(authToken.getToken())) {
              Pair<String, Integer> valuePair = trailerInfos.get(authToken.getToken());
              trailerServer = valuePair.first;
              trailerPort = valuePair.second;
            }
          }
        }

        if (trailerServer == null || trailerPort == 0) {
          // 자체적으로 트레일러 정보 획득
          ConnectionInfo trailerPacket = queryTrailerInfo(authToken.getToken());

          // A non-success status throws. A reply that is missing, or lacks a host or port, only
          // ends the loop without a result.
          if (trailerPacket != null && trailerPacket.containsKey(Actions.status) && ErrorCode.getError(trailerPacket.getIntValue(Actions.status)) != ErrorCode.Success) {
            throw new SendException("Get Trailer Failed");
          }

          if (trailerPacket == null || !trailerPacket.containsKey(Actions.h) || !trailerPacket.containsKey(Actions.p)) {
            Logger.w(LogTag.Relay, "upload - failed to gettrailer");
            break;
          }

          trailerServer = trailerPacket.getString(Actions.h);
          trailerPort = trailerPacket.getIntValue(Actions.p);
          setTrailerInfo(authToken.getToken(), trailerServer, trailerPort);
        }

        Logger.v(LogTag.Relay, "upload - SendingLogStatus: " + request.getChatLogEntry().getStatus());
        // The loop stops without uploading when the message is already sent, when the chat room
        // asks to skip the upload, or when there is no network.
        if (request.getChatLogEntry().getStatus() == SendingStatus.Sent) {
          break;
        } else if (request.getChatRoom().shouldSkipUpload()) {
          break;
        } else if (NetworkConnectivityReceiver.getNetworkType() == NetworkType.NONE) {
          break;
        }

        try {
          connectionInfo = uploadToTrailer(
              mediaFileInfo,
              authToken.getToken(),
              trailerServer,
              trailerPort,
              chatRoomId,
              clientMessageId,
              request.getMessageType().getCode());

          if (connectionInfo != null && connectionInfo.containsKey(Actions.status)) {
            break;
          }
        } catch (RelayTransferException e) {
          // 트레일러 정보를 버리고 다음 루프에서 다시 획득한다.
          removePending(authToken.getToken());
          Logger.w(LogTag.Relay, e);
          trailerServer = null;
          trailerPort = 0;
        }

        Logger.w(LogTag.Relay, "upload - Failed to upload temporary");
        // Every attempt that does not end the loop waits 500 ms before the next iteration rechecks
        // the timeout.
        Thread.sleep(500);
      }
    } catch (Exception e) {
      error = e;
      // A ConfigException also clears the token stored on the sending log.
      if (e instanceof ConfigException) {
        sendingLog.clearToken();
      }
    } finally {
      // The handler gets the trailer reply through onCancel when one was received. Otherwise
      // onSuccess receives an exception: the wrapped error, or a generic failure when the loop
      // simply broke.
      if (handler != null) {
        if (connectionInfo != null) {
          handler.onCancel(connectionInfo);
        } else if (error != null) {
          Logger.e(LogTag.Relay, "upload - didError" + error);
          handler.onSuccess(new RelayException(error));
        } else {
          handler.onSuccess(new Exception("Failed to upload by trailer"));
        }
      }
      // Releasing here balances the acquire at the top of the try block on every exit path.
      releaseWakeLock();
    }
  }

  public final void setTrailerInfo(String token, String trailerServer, int trailerPort) {
    synchronized (this.trailerInfos) {
      // A null host or a zero port is never cached, which lets readers of the map assume that any
      // entry they find is usable.
      if (trailerServer != null && trailerPort != 0) {
        this.trailerInfos.put(token, new Pair<>(trailerServer, trailerPort));
      }
    }
  }

  /**
   * 다운로드 진행률(0 ~ 1)을 반환한다.
   */
  public final float getDownloadProgress(String token, String fileKey) {
    float progress = 0.0F;
    // A finished target file reports 1.0. Otherwise progress is the partial relay file's length
    // divided by the total recorded on the queued request. For example, 750 of 1500 bytes gives
    // 0.5.
    File file = resolveDownloadFile(token, fileKey, ThumbnailMode.DOWN);
    if (file != null && file.exists()) {
      progress = 1.0F;
    } else {
      String downloadKey = makeDownloadKey(token, ThumbnailMode.DOWN);
      // Only the main queue is searched, under the "DOWN code:token" key. When no matching request
      // is found or no total has been recorded yet, progress stays 0.
      DownloadTask request = queue.findRequest(downloadKey);
      long totalBytes;
      if (request != null) {
        totalBytes = request.getBytes();
      } else {
        totalBytes = 0L;
      }
      if (totalBytes != 0L) {
        // The relay file is resolved with the download target file's path as its directory.
        File relayFile = resolveRelayFile(file, fileKey);
        if (relayFile != null && relayFile.exists()) {
          progress = (float) relayFile.length() / totalBytes;
        }
      }
    }
    return progress;
  }

  /**
   * 실행기와 다운로드 큐를 종료한다.
   */
  @Override
  public final void dispose2() {
    // Shutting down the pool stops it from accepting new download tasks, and the main queue is
    // then stopped.
    this.executorService.shutdown();
    this.queue.stop();
  }
}
