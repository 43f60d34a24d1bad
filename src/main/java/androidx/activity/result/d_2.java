package androidx.activity.result;

public final class d_2 {
    public final ActivityResultLauncher<String> launcher;

    public d_2(ActivityResultLauncher<String> launcher) {
        this.launcher = launcher;
    }

    public void a(String input) {
        this.launcher.launch(input);
    }
}
