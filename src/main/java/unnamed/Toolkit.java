/*
 * Joins composer plumbing with local-network discovery. applySetting writes a value onto the
 * composer's current node through a NodeSetter. localAddress yields the device's IPv4 address,
 * whose /24 subnet scanSubnet then probes for an open TCP port on a background thread. Scan
 * results are posted back to the main looper: onFound for each open host as it answers, and onDone
 * once with the full list.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class Toolkit {
    private Toolkit() {
    }

    public static void applySetting(NodeSetter setter, UiComposer composer, Object value) {
        setter.apply(composer.node(), value);
    }

    public static void updateNode(UiComposer composer) {
    }

    // IPv4-адрес устройства в локальной сети; свойство arrivals.network задаёт его явно
    public static String localAddress() {
        String configured = System.getProperty("arrivals.network");
        // A non-empty property wins over the interfaces; an empty value counts as unset.
        if (configured != null && !configured.isEmpty()) return configured;
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down and loopback interfaces are skipped, and the first IPv4 address of the
                // first remaining interface is returned, so enumeration order decides on devices
                // with several networks.
                if (!network.isUp() || network.isLoopback()) continue;
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    if (address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (SocketException ignored) {
        }
        // Null when no interface has an IPv4 address or enumeration throws, so callers must handle
        // it.
        return null;
    }

    // Проверяет порт на .1–.254 подсети /24; onFound на каждый открытый, onDone в конце (в главном потоке)
    public static void scanSubnet(String address, int port, ValueAction onFound, ValueAction onDone) {
        String prefix = address.substring(0, address.lastIndexOf('.') + 1);
        Handler main = new Handler(Looper.getMainLooper());
        // A separate thread runs the pool so that awaitTermination never blocks the main thread.
        new Thread(() -> {
            List<String> found = Collections.synchronizedList(new ArrayList<>());
            // With 32 probes at once and a 400 ms connect timeout, 254 hosts take about 8 rounds,
            // roughly 3.2 s when nothing answers.
            ExecutorService pool = Executors.newFixedThreadPool(32);
            for (int index = 1; index <= 254; index++) {
                String host = prefix + index;
                pool.execute(() -> {
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(host, port), 400);
                        // Workers add concurrently, hence the synchronized list.
                        found.add(host);
                        main.post(() -> onFound.invoke(host));
                    } catch (IOException ignored) {
                    }
                });
            }
            pool.shutdown();
            try {
                // Waits at most one minute; on timeout or interrupt onDone is still posted with
                // whatever was found.
                pool.awaitTermination(1, TimeUnit.MINUTES);
            } catch (InterruptedException ignored) {
            }
            // onDone gets a copy, so a probe that finishes late cannot change the list it
            // received.
            main.post(() -> onDone.invoke(new ArrayList<>(found)));
        }).start();
    }
}
