// Stand-in for ExoPlayer 2 (exoplayer-core), not served: the HTTP status failure the app checks for.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface HttpDataSource extends DataSource {
    final class InvalidResponseCodeException extends IOException {
        public final int responseCode;

        /**
         * Takes only the code, where ExoPlayer's exception also takes the response headers and
         * data spec.
         */
        public InvalidResponseCodeException(int responseCode) {
            super("Response code: " + responseCode);
            this.responseCode = responseCode;
        }
    }
}
