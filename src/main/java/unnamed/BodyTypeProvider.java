package unnamed;

import com.hjq.http.config.IRequestType;

/** A request class that says whether its fields go out as a form or as JSON. */
public interface BodyTypeProvider extends IRequestType {
}
