// Заменитель: ComposableLambda из Jetpack Compose — блок содержимого.
package unnamed;

public final class ContentLambda {
    private final UiBlock block;

    public ContentLambda(int key, boolean tracked, UiBlock block) {
        this.block = block;
    }

    public void invoke(Object scope, UiComposer composer, int changed) {
        block.invoke(composer, changed);
    }
}
