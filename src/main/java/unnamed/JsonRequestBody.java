package unnamed;

import com.hjq.http.body.JsonBody;

/** The app's name for a request body holding one JSON text. */
public class JsonRequestBody extends JsonBody {
    public JsonRequestBody(String json) {
        super(json);
    }
}
