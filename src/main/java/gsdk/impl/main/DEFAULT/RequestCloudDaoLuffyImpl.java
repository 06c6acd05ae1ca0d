package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.library.luffy.db.LuffyTable;
import com.bytedance.ttgame.module.database.api.RequestCloudDao;
import com.bytedance.ttgame.module.database.api.RequestCloudData;

import java.util.List;

/** The stored cloud config row in Luffy. */
public class RequestCloudDaoLuffyImpl implements RequestCloudDao {

    private final LuffyTable<RequestCloudData> table = new LuffyTable<>(RequestCloudData.class);

    @Override
    public RequestCloudData getLastWithThread() {
        List<RequestCloudData> rows = table.selectAll().values();
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    @Override
    public void insert(RequestCloudData data) {
        table.insert(data);
    }
}
