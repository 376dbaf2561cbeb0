// Stand-in for the Android Support Library's AppCompatDelegate: only the vector-drawable switch,
// which has nothing to do here because the platform loads vector drawables itself.
package android.support.v7.app;

public class AppCompatDelegate {

    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
    }
}
