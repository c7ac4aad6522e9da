package unnamed;

import com.dradario.network.entity.CheckBaseEntity;

/** Receives the network diagnosis: each step's result, then each check's summary. */
public interface CheckListener {
    /**
     * One call for each step result.
     */
    void onProgress(CheckBaseEntity.ConnectCheckResultEntity result);

    /**
     * One call for each check summary.
     */
    void onComplete(CheckBaseEntity entity);
}
