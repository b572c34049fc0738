package unnamed;

// Пара разрешения в виде ШИРИНАxВЫСОТА
public final class PairFormatter implements ValueAction {
    public PairFormatter(byte id) {
    }

    @Override
    public Object invoke(Object value) {
        Duo pair = (Duo) value;
        return pair.first + "x" + pair.second;
    }
}
