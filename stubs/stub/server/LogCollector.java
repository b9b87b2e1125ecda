// Replacement of the NELO2 log collector that com/nhncorp/nelo2 reports crashes and error logs to:
// Thrift (binary protocol) over plain TCP on log-collector.example:10006 (config/hosts points the
// name here), served by libthrift's TSimpleServer. It answers the service's one call,
// ackedAppend(1: NeloEvent event) -> ResultCode (0 OK, 1 ERR, 2 DENY), with OK for a project it
// knows and keeps the event, DENY for any other project.
package stub.server;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TSimpleServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransportException;

public final class LogCollector {
    public static final int PORT = 10006;
    public static final int OK = 0;
    public static final int DENY = 2;
    private static final String KEY = "stub.server.thrift." + PORT;

    /** The projects registered on this collector: the app's project of each build phase. */
    public static final Set<String> PROJECTS = new HashSet<>(Arrays.asList(
            "ConferenceCall-Android-Real", "ConferenceCall-Android-RC"));

    /** One event as the collector stored it. */
    public static final class Event {
        public String project;
        public String version;
        public String logType;
        public String logSource;
        public String body;
        public long sendTime;
        public String host;
        public final Map<String, String> fields = new HashMap<>();

        @Override
        public String toString() {
            return project + " " + version + " " + logType + "/" + logSource + " " + fields.get("logLevel") + ": "
                    + (body == null ? "" : body.split("\n")[0]);
        }
    }

    private static final List<Event> events = new ArrayList<>();
    private static int denied;
    private static TServer server;

    /** Starts the collector once per class loader; one that another sandbox left running is stopped first. */
    public static synchronized void start() {
        if (server != null && System.getProperties().get(KEY) == stopper) {
            return;
        }
        Object stale = System.getProperties().get(KEY);
        if (stale instanceof Runnable) {
            ((Runnable) stale).run();
        }
        TServerSocket socket;
        long end = System.currentTimeMillis() + 180_000;
        while (true) {
            try {
                socket = new TServerSocket(new InetSocketAddress(PORT));
                break;
            } catch (TTransportException e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("log collector: port " + PORT + " stays taken", e);
                }
                sleep(500);
            }
        }
        TServerSocket bound = socket;
        TServer s = new TSimpleServer(new TServer.Args(bound).processor(new Processor()));
        Thread thread = new Thread(s::serve, "log-collector");
        thread.setDaemon(true);
        thread.start();
        server = s;
        stopper = () -> {
            s.stop();
            bound.close();
        };
        System.getProperties().put(KEY, stopper);
    }

    private static Runnable stopper;

    /** The events received so far, oldest first. */
    public static synchronized List<Event> events() {
        return new ArrayList<>(events);
    }

    /** How many ackedAppend calls were answered DENY. */
    public static synchronized int denied() {
        return denied;
    }

    public static synchronized void clear() {
        events.clear();
        denied = 0;
    }

    /** Waits (at most timeoutMs) until more than `count` events have arrived; returns whether they have. */
    public static boolean awaitMore(int count, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (events().size() <= count) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(50);
        }
        return true;
    }

    private static synchronized int append(Event event) {
        if (event.project == null || !PROJECTS.contains(event.project)) {
            denied++;
            return DENY;
        }
        events.add(event);
        return OK;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The service: reads each call, answers ackedAppend, and an unknown method with an application exception. */
    private static final class Processor implements TProcessor {
        @Override
        public boolean process(TProtocol in, TProtocol out) throws TException {
            TMessage call = in.readMessageBegin();
            if (!"ackedAppend".equals(call.name)) {
                TProtocolUtil.skip(in, TType.STRUCT);
                in.readMessageEnd();
                out.writeMessageBegin(new TMessage(call.name, TMessageType.EXCEPTION, call.seqid));
                new TApplicationException(TApplicationException.UNKNOWN_METHOD, "unknown method " + call.name).write(out);
                out.writeMessageEnd();
                out.getTransport().flush();
                return true;
            }
            Event event = null;
            in.readStructBegin();
            for (TField f = in.readFieldBegin(); f.type != TType.STOP; f = in.readFieldBegin()) {
                if (f.id == 1 && f.type == TType.STRUCT) {
                    event = readEvent(in);
                } else {
                    TProtocolUtil.skip(in, f.type);
                }
                in.readFieldEnd();
            }
            in.readStructEnd();
            in.readMessageEnd();
            int code = event == null ? 1 : append(event);
            out.writeMessageBegin(new TMessage("ackedAppend", TMessageType.REPLY, call.seqid));
            out.writeStructBegin(new TStruct("ackedAppend_result"));
            out.writeFieldBegin(new TField("success", TType.I32, (short) 0));
            out.writeI32(code);
            out.writeFieldEnd();
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeMessageEnd();
            out.getTransport().flush();
            return true;
        }

        /** NeloEvent: 1 projectName, 2 projectVersion, 3 logType, 4 logSource, 5 body, 6 sendTime, 7 host, 8 fields. */
        private static Event readEvent(TProtocol in) throws TException {
            Event e = new Event();
            in.readStructBegin();
            for (TField f = in.readFieldBegin(); f.type != TType.STOP; f = in.readFieldBegin()) {
                if (f.type == TType.STRING && f.id >= 1 && f.id <= 7 && f.id != 6) {
                    String value = text(in.readBinary());
                    switch (f.id) {
                        case 1: e.project = value; break;
                        case 2: e.version = value; break;
                        case 3: e.logType = value; break;
                        case 4: e.logSource = value; break;
                        case 5: e.body = value; break;
                        default: e.host = value; break;
                    }
                } else if (f.id == 6 && f.type == TType.I64) {
                    e.sendTime = in.readI64();
                } else if (f.id == 8 && f.type == TType.MAP) {
                    TMap map = in.readMapBegin();
                    for (int i = 0; i < map.size; i++) {
                        e.fields.put(in.readString(), text(in.readBinary()));
                    }
                    in.readMapEnd();
                } else {
                    TProtocolUtil.skip(in, f.type);
                }
                in.readFieldEnd();
            }
            in.readStructEnd();
            return e;
        }

        private static String text(ByteBuffer bytes) {
            byte[] b = new byte[bytes.remaining()];
            bytes.get(b);
            return new String(b, StandardCharsets.UTF_8);
        }
    }
}
