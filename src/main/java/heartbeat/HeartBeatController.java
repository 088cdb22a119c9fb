/*
 * Records heartbeats and builds an upload payload from them. getComponent's factory wires a
 * Context, the CoreApp storage key, the HeartBeatConsumer set, a UserAgentPublisher provider and
 * the Background executor into the controller. storeHeartbeatAsync adds the current time and user
 * agent to a HeartBeatStore, and getHeartBeatPayload drains the store into gzipped, Base64-encoded
 * JSON. Both run on the executor, and every store access locks the controller.
 */
package heartbeat;

import android.content.Context;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import annotations.Background;

import appcore.CoreApp;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import components.Component;
import components.ComponentContainer;
import components.Dependency;
import components.Qualified;

import inject.Provider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import useragent.UserAgentPublisher;

public class HeartBeatController implements HeartBeatPayloadSource, HeartBeatInfo {

  private final Provider storeProvider;
  private final Executor executor;
  private final Set dependencies;
  private final Provider userAgentProvider;
  private final Context context;

  /**
   * The store provider built here constructs a new HeartBeatStore from the context and the storage
   * key str on every get().
   */
  private HeartBeatController(
      Context context, String str, Set set, Provider userAgentProvider, Executor executor) {
    this(
        () -> createStore(context, str),
        set,
        executor,
        userAgentProvider,
        context);
  }

  public static Component getComponent() {
    Qualified backgroundExecutor = Qualified.of(Background.class, Executor.class);
    return Component.builder(HeartBeatController.class, HeartBeatPayloadSource.class, HeartBeatInfo.class)
            .add(Dependency.required(Context.class))
            .add(Dependency.required(CoreApp.class))
            .add(Dependency.setOf(HeartBeatConsumer.class))
            .add(Dependency.requiredProvider(UserAgentPublisher.class))
            .add(Dependency.requiredQualified(backgroundExecutor))
            .factory(
                    componentContainer ->
                            HeartBeatController.create(
                                    backgroundExecutor, componentContainer))
            .build();
  }

  /**
   * The executor is looked up by the same Background-qualified key that getComponent declares, so
   * the two must stay in step.
   */
  private static HeartBeatController create(
          Qualified executorKey, ComponentContainer componentContainer) {
    return new HeartBeatController(
            (Context) componentContainer.get(Context.class),
            ((CoreApp) componentContainer.get(CoreApp.class)).getStorageKey(),
            componentContainer.getSet(HeartBeatConsumer.class),
            componentContainer.getProvider(UserAgentPublisher.class),
            (Executor) componentContainer.getQualified(executorKey));
  }

  private String buildHeartbeatPayload() throws IOException, JSONException {
    synchronized (this) {
      HeartBeatStore store = (HeartBeatStore) this.storeProvider.get();
      List heartBeats = store.getAllHeartBeats();
      // Reading and deleting under one lock means a concurrent storeHeartbeat cannot add an entry
      // between the read and the delete and then have it removed.
      store.deleteAllHeartBeats();
      JSONArray entries = new JSONArray();
      for (int i = 0; i < heartBeats.size(); i++) {
        HeartBeatEntry entry = (HeartBeatEntry) heartBeats.get(i);
        JSONObject entryJson = new JSONObject();
        entryJson.put("agent", entry.getUserAgent());
        entryJson.put("dates", new JSONArray(entry.getDates()));
        entries.put(entryJson);
      }
      // The result has the form {"heartbeats":[{"agent":...,"dates":[...]}],"version":"2"}, with
      // one object per stored entry.
      JSONObject payload = new JSONObject();
      payload.put("heartbeats", entries);
      payload.put("version", "2");
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      // The JSON bytes are gzipped and then Base64-encoded into the buffer; the inner stream
      // closes first, so the gzip trailer is written before the Base64 stream flushes its last
      // characters.
      try (Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11)) {
        try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
          gzipOutputStream.write(payload.toString().getBytes("UTF-8"));
        }
      }
      // The buffer is read only after both streams have closed, when it holds the complete
      // encoding.
      return byteArrayOutputStream.toString("UTF-8");
    }
  }

  private static HeartBeatStore createStore(Context context, String str) {
    return new HeartBeatStore(context, str);
  }

  /**
   * Returns Void so it can be passed to Tasks.call; each record pairs the wall-clock time with the
   * publisher's current user agent.
   */
  private Void storeHeartbeat() {
    synchronized (this) {
      ((HeartBeatStore) this.storeProvider.get())
          .storeHeartBeat(System.currentTimeMillis(), ((UserAgentPublisher) this.userAgentProvider.get()).getUserAgent());
    }
    return null;
  }

  @Override
  public Task getHeartBeatPayload() {
    // Until the user is unlocked, the task completes with an empty string and the store is left
    // untouched.
    return !UserManagerCompat.isUserUnlocked(this.context)
        ? Tasks.forResult("")
        : Tasks.call(this.executor, () -> buildHeartbeatPayload());
  }

  /**
   * Synchronized so that the due check and markGlobalHeartBeatSent act as one step, and two
   * simultaneous callers cannot both get GLOBAL.
   */
  @Override
  public synchronized HeartBeatType getHeartbeatType(String str) {
    HeartBeatType heartBeatType;
    long currentTimeMillis = System.currentTimeMillis();
    HeartBeatStore store = (HeartBeatStore) this.storeProvider.get();
    if (store.isGlobalHeartBeatDue(currentTimeMillis)) {
      store.markGlobalHeartBeatSent();
      heartBeatType = HeartBeatType.GLOBAL;
    } else {
      heartBeatType = HeartBeatType.NONE;
    }
    return heartBeatType;
  }

  public Task storeHeartbeatAsync() {
    // With no HeartBeatConsumer registered, nothing is stored and the task completes with null.
    if (this.dependencies.size() <= 0) {
      return Tasks.forResult(null);
    }
    return !UserManagerCompat.isUserUnlocked(this.context)
            ? Tasks.forResult(null)
            : Tasks.call(this.executor, () -> HeartBeatController.this.storeHeartbeat());
  }


  HeartBeatController(Provider storeProvider2, Set dependencies2, Executor executor2, Provider userAgentProvider2, Context context2) {
    this.storeProvider = storeProvider2;
    this.dependencies = dependencies2;
    this.executor = executor2;
    this.userAgentProvider = userAgentProvider2;
    this.context = context2;
  }

}
