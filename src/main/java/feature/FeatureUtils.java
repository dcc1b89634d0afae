package feature;

import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeatureUtils {

    /**
     * The features grouped by category, each group in the order of its first feature; null for
     * null.
     */
    public static List<FeatureGroup> group(List<FeaturesInfoEntity> features) {
        if (features == null) {
            return null;
        }
        // LinkedHashMap keeps groups in the order their category first appears: categories a, b, a
        // give [a with 2 features, b with 1].
        Map<String, FeatureGroup> groups = new LinkedHashMap<>();
        for (FeaturesInfoEntity feature : features) {
            // A null category forms a group of its own, since the map accepts a null key.
            FeatureGroup group = groups.get(feature.getCategory());
            if (group == null) {
                // Only the feature list is filled; type and the other fields keep their defaults.
                group = new FeatureGroup();
                group.features = new ArrayList<>();
                groups.put(feature.getCategory(), group);
            }
            group.features.add(feature);
        }
        return new ArrayList<>(groups.values());
    }
}
