/*
 * Lists the text-to-speech engines installed on the device by querying for services that handle
 * the TTS service intent. Each result becomes an EngineInfo, and the list is sorted with system
 * engines first, then by descending resolve priority. getEngineNames reduces that sorted list to
 * package names. The Context given at construction supplies the PackageManager, and nothing is
 * cached, so every call runs a fresh query.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TtsEngineFinder {

    private final Context context;

    TtsEngineFinder(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the resolve result has no serviceInfo, and queryEngines drops those
     * entries. A null or empty label falls back to the package name.
     */
    private EngineInfo toEngineInfo(ResolveInfo info, PackageManager pm) {
        ServiceInfo service = info.serviceInfo;
        if (service != null) {
            EngineInfo engine = new EngineInfo();
            engine.packageName = service.packageName;
            CharSequence label = service.loadLabel(pm);
            engine.label = TextUtils.isEmpty(label) ? engine.packageName : label.toString();
            engine.iconResId = service.getIconResource();
            engine.priority = info.priority;
            engine.isSystem = isSystemApp(service);
            return engine;
        }
        return null;
    }

    /**
     * An engine counts as a system app when its owning application has FLAG_SYSTEM; a missing
     * applicationInfo counts as not system.
     */
    private boolean isSystemApp(ServiceInfo serviceInfo) {
        return serviceInfo.applicationInfo != null && (serviceInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public List<String> getEngineNames() {
        List<String> packages = new ArrayList<>();
        for (EngineInfo info : queryEngines()) {
            packages.add(info.packageName);
        }
        return packages;
    }

    public List<EngineInfo> queryEngines() {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos =
                pm.queryIntentServices(
                        new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE),
                        PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos == null) {
            return Collections.emptyList();
        }
        List<EngineInfo> result = new ArrayList(resolveInfos.size());
        for (ResolveInfo resolveInfo : resolveInfos) {
            EngineInfo info = toEngineInfo(resolveInfo, pm);
            if (info != null) {
                result.add(info);
            }
        }
        Collections.sort(result, EngineComparator.INSTANCE);
        return result;
    }

    public static class EngineInfo {
        public String packageName;
        public String label;
        public int iconResId;
        public boolean isSystem;
        public int priority;

        @Override
        public String toString() {
            return "EngineInfo{"
                    + "name="
                    + packageName
                    + '}';
        }
    }

    // System engines first, then by descending priority.
    private static class EngineComparator implements Comparator<EngineInfo> {
        static EngineComparator INSTANCE = new EngineComparator();

        @Override
        public int compare(EngineInfo lhs, EngineInfo rhs) {
            // Example: two non-system engines with priorities 10 and 20 give 20 - 10 = 10 when the
            // priority-10 engine is lhs, so the priority-20 engine sorts first. A system engine
            // against a non-system one returns -1 or 1 without looking at priority.
            return lhs.isSystem && !rhs.isSystem
                    ? -1
                    : rhs.isSystem && !lhs.isSystem ? 1 : rhs.priority - lhs.priority;
        }
    }
}
