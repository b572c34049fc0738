package unnamed;

import java.util.Arrays;
import java.util.List;

// Распространённые разрешения 16:9 в обеих ориентациях, от меньшего к большему
public final class Resolutions {
    public static final List<Duo> standard = Arrays.asList(
            new Duo(720, 1280), new Duo(1280, 720), new Duo(1080, 1920), new Duo(1920, 1080),
            new Duo(1440, 2560), new Duo(2560, 1440), new Duo(2160, 3840), new Duo(3840, 2160));

    private Resolutions() {
    }
}
