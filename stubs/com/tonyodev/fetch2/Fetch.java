/*
 * Stand-in for com.tonyodev.fetch2 (the Fetch downloader), which no registry here serves: each
 * queued request's URL is downloaded into its file on one background thread.
 */
package com.tonyodev.fetch2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class Fetch {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "fetch");
        thread.setDaemon(true);
        return thread;
    });

    public static class Impl {
        private static Fetch instance;

        public static synchronized Fetch getInstance(FetchConfiguration configuration) {
            if (instance == null) {
                instance = new Fetch();
            }
            return instance;
        }
    }

    /**
     * The file appears only once it is complete; a failed download leaves none.
     */
    public Fetch enqueue(Request request, Consumer<Request> onQueued, Consumer<Exception> onError) {
        executor.execute(() -> {
            File file = new File(request.getFile());
            File part = new File(file.getPath() + ".part");
            try (InputStream in = new URL(request.getUrl()).openStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                part.delete();
                if (onError != null) onError.accept(e);
            }
        });
        if (onQueued != null) onQueued.accept(request);
        return this;
    }
}
