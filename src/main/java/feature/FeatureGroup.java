package feature;

import com.smart.scan.homepage.home.bean.BannersInfoEntity;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.bean.VipEntryData;

import java.util.List;

/**
 * One row of the home page or the tool list; type is the row's view type.
 */
public class FeatureGroup {

    public int type;
    public boolean useLocal;
    public List<FeaturesInfoEntity> features;
    public List<BannersInfoEntity> banners;
    public VipEntryData vipEntry;
}
