/*
 * Caches the app's video lists in one shared repository and hands them out as RxJava Observables
 * that run on the IO scheduler. The lists are all scanned videos, the decoder file list, the
 * recent/collected list and the folder groups. A refresh first rebuilds allVideos from a scan
 * merged with the database. It then derives fileList and recentList from allVideos by video id,
 * and finally regroups allVideos into folders, so that order must be kept. Many list swaps hold
 * the shared lock object, which VideoStorage also takes while merging scans with the database.
 * Every list-emitting Observable emits a copy, so callers never iterate the live lists.
 */
package app.billing;

import android.text.TextUtils;

import app.database.AppDatabase;
import app.media.source.DataSourceFactory;
import app.model.CacheRecord;
import app.model.FolderItem;
import app.model.VideoItem;
import app.player.base.PlayerEvent;
import app.player.control2.VideoInfo2;
import app.player.videoinfo.db.DecoderManager;
import app.config2.QueryTiming;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.MediaUtils;
import app.video.convert.VideoModelConverter;

import com.galrifen.player.common.QuantumApplication;
import com.galrifen.player.room.entity.VideoCollectionInfo;
import com.galrifen.player.room.entity.VideoInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoRepository {
    /**
     * Scan results merged with the recent table. fileList, recentList and groupList are all
     * derived from this list, so it must be refreshed before them.
     */
    public List<VideoItem> allVideos = new ArrayList<>();
    /**
     * Decoder rows merged against allVideos by video id (see loadFileList).
     */
    public List<VideoItem> fileList = new ArrayList<>();
    /**
     * Collected items merged against allVideos; rebuilt by rebuildRecent.
     */
    public List<VideoItem> recentList = new ArrayList<>();
    /**
     * Folder groups built from allVideos; getGroups builds them lazily when this is null or empty.
     */
    public List<FolderItem> groupList = new ArrayList<>();
    /**
     * Monitor guarding list swaps here and the scan-to-database merge in VideoStorage, which
     * reaches it through getLock.
     */
    public Object lock = new Object();
    /**
     * Scheduler used by most Observables here; deleteFiles and clearFiles subscribe on the decoder
     * manager's scheduler instead.
     */
    public Scheduler scheduler = Schedulers.io();
    public static VideoRepository instance;
    /**
     * Set while refreshVideos runs; a second subscription during that time returns without
     * emitting.
     */
    public AtomicBoolean updatingFlag = new AtomicBoolean(false);
    /**
     * Same guard, for reloadVideos.
     */
    public AtomicBoolean reloadingFlag = new AtomicBoolean(false);
    /**
     * Same guard, for removeCollections.
     */
    public AtomicBoolean removingFlag = new AtomicBoolean(false);
    /**
     * Becomes true after the first reloadVideos completes; refreshVideos does not set it.
     */
    public boolean loaded = false;

    public VideoRepository() {
        // Folder setup runs once, when getInstance first creates the singleton.
        FolderResolver.initFolders();
    }


    /**
     * Synchronized lazy singleton, so concurrent first calls create only one repository and run
     * folder setup once.
     */
    public static synchronized VideoRepository getInstance() {
        if (instance == null) {
            instance = new VideoRepository();
        }
        return instance;
    }

    /**
     * Emits the first group in groupList whose hasItems(path, title) is true. If none matches or
     * groupList is null, it emits a new empty FolderItem, so subscribers always get exactly one
     * value.
     */
    public Observable<FolderItem> findGroup(String path, boolean title) {
        return Observable.create(new ObservableOnSubscribe<FolderItem>() {
            @Override
            public void subscribe(ObservableEmitter<FolderItem> emitter) {
                // Reads the field once so a concurrent reassignment of groupList cannot swap lists
                // mid-loop.
                List<FolderItem> list = groupList;
                if (list != null) {
                    for (FolderItem g_ : list) {
                        boolean ret = g_.hasItems(path, title);
                        if (ret) {
                            emitter.onNext(g_);
                            return;
                        }
                    }
                }
                emitter.onNext(new FolderItem());
            }
        }).subscribeOn(scheduler);
    }

    /**
     * Emits a copy of allVideos passed through FileUtil.filterExisting, or an empty list when
     * allVideos is null.
     */
    public Observable<List<VideoItem>> getVideoList() {
        return Observable.create(new ObservableOnSubscribe<List<VideoItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VideoItem>> emitter) {
                List<VideoItem> list = new ArrayList<VideoItem>();
                if (allVideos != null) {
                    list = FileUtil.filterExisting(new ArrayList<VideoItem>(allVideos));
                }
                emitter.onNext(list);
            }
        }).subscribeOn(scheduler);
    }

    /**
     * Builds groups from allVideos when none exist yet, then emits a copy. If buildGroups returns
     * null, nothing is emitted.
     */
    public Observable<List<FolderItem>> getGroups() {
        return Observable.create(new ObservableOnSubscribe<List<FolderItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FolderItem>> emitter) {
                if (groupList == null || groupList.size() == 0) {
                    groupList = VideoStorage.getInstance().buildGroups(allVideos);
                }
                List<FolderItem> list = groupList;
                if (list != null) {
                    emitter.onNext(new ArrayList<FolderItem>(list));
                }
            }
        }).subscribeOn(scheduler);
    }

    public Object getLock() {
        return lock;
    }

    /**
     * Fast reload through reloadAllFast. If a reload is already running, the subscription returns
     * without emitting. Otherwise it marks the repository loaded and emits a copy of allVideos.
     */
    public Observable<List<VideoItem>> reloadVideos() {
        return Observable.create(new ObservableOnSubscribe<List<VideoItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VideoItem>> emitter) {

                if (reloadingFlag.get()) {
                    return;
                }
                reloadingFlag.set(true);
                reloadAllFast();
                loaded = true;
                // Copies the list so later swaps or edits of allVideos do not reach subscribers.
                List<VideoItem> ret = allVideos == null ? new ArrayList<VideoItem>() : new ArrayList<VideoItem>(allVideos);
                emitter.onNext(ret);

                reloadingFlag.set(false);
            }
        }).subscribeOn(scheduler);
    }

    /**
     * True when allVideos is null or has no items.
     */
    public boolean isEmpty() {
        return allVideos == null || allVideos.size() <= 0;
    }

    public boolean isLoaded() {
        return loaded;
    }


    /**
     * Returns the live list, not a copy, so callers share it with the repository.
     */
    public List<VideoItem> getVideoListDirect() {
        return allVideos;
    }


    /**
     * Full refresh. updateAllVideos must run first because loadFileList and rebuildRecent merge
     * against allVideos by video id. rebuildRecent marks entries in fileList, so fileList must be
     * loaded before it. Groups are rebuilt last from the new allVideos.
     */
    public final void refreshData() {
        updateAllVideos();
        loadFileList();
        rebuildRecent();
        groupList = VideoStorage.getInstance().buildGroups(allVideos);
    }


    /**
     * Runs a full scan (loadVideos(false)) merged with the database, converts it to VideoItems and
     * filters it with FileUtil.filterMediaVideos. Only the final assignment holds the lock here,
     * and the elapsed milliseconds are logged.
     */
    public final void updateAllVideos() {
        long st = System.currentTimeMillis();
        List<VideoInfo> data = VideoStorage.getInstance().loadLocalVideos();
        List<VideoItem> list = VideoModelConverter.fromVideoInfoList(data);
        list = FileUtil.filterMediaVideos(list);
        synchronized (lock) {
            allVideos = list;
        }
        long et = System.currentTimeMillis() - st;
        LogUtil.logFormatted("dbg===updateAllVideoInfo==" + et);
    }

    /**
     * Rebuilds recentList from all collections, keeping entries whose video id is in allVideos or
     * whose type is 1 or 2. It then passes the result to CollectionManager.markCollected for
     * fileList and for allVideos.
     */
    public final void rebuildRecent() {
        synchronized (lock) {
            recentList = CollectionManager.getInstance().getAll();
            // 2: merge collection state into the recent list
            recentList = VideoStorage.getInstance().mergeItems(allVideos, recentList, 2);
            List<VideoItem> list = recentList;
            CollectionManager.getInstance().markCollected(list, fileList);
            CollectionManager.getInstance().markCollected(list, allVideos);
        }
    }


    /**
     * Queries every decoder row, converts it and merges it against allVideos. Rows whose video id
     * is missing from allVideos are dropped unless their type is 1 or 2.
     */
    public final void loadFileList() {
        synchronized (lock) {
            List<VideoInfo2> data = DecoderManager.getInstance().queryAll();
            List<VideoItem> list = VideoModelConverter.fromDbItemList(data);
            // 1: merge file details into the file list
            fileList = VideoStorage.getInstance().mergeItems(allVideos, list, 1);
        }
    }

    /**
     * Reloads fileList, applies the collection marks to it and emits a copy. The whole step holds
     * the lock, so it cannot interleave with other locked list swaps.
     */
    public Observable<List<VideoItem>> getFileList() {
        return Observable.create(new ObservableOnSubscribe<List<VideoItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VideoItem>> emitter) {
                synchronized (lock) {
                    loadFileList();
                    List<VideoItem> collected = CollectionManager.getInstance().getAll();
                    CollectionManager.getInstance().markCollected(collected, fileList);
                    if (fileList == null) {
                        fileList = new ArrayList<VideoItem>();
                    }
                    emitter.onNext(new ArrayList<VideoItem>(fileList));
                }
            }
        }).subscribeOn(scheduler);
    }

    /**
     * Same as updateAllVideos but uses the fast scan (loadVideos(true)); reloadAllFast relies on
     * it.
     */
    public final void updateVideosFaster() {
        long st = System.currentTimeMillis();
        List<VideoInfo> data = VideoStorage.getInstance().loadLocalVideosFast();
        List<VideoItem> list = VideoModelConverter.fromVideoInfoList(data);
        list = FileUtil.filterMediaVideos(list);
        synchronized (lock) {
            allVideos = list;
        }
        long et = System.currentTimeMillis() - st;
        LogUtil.logFormatted("dbg===updateVideoInfoListFaster==" + et);
    }

    /**
     * Full refresh guarded by updatingFlag; a subscription during a running refresh returns
     * without emitting. After emitting a copy of allVideos, it posts a "video_update" PlayerEvent
     * and records first-load timing. It then clears the flag and only afterwards hands the result
     * to the scanner.
     */
    public Observable<List<VideoItem>> refreshVideos() {
        return Observable.create(new ObservableOnSubscribe<List<VideoItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VideoItem>> emitter) {

                if (updatingFlag.get()) {
                    return;
                }
                updatingFlag.set(true);
                long st = System.currentTimeMillis();
                refreshData();
                List<VideoItem> ret = allVideos == null ? new ArrayList<VideoItem>() : new ArrayList<VideoItem>(allVideos);
                emitter.onNext(ret);
                EventBus.getDefault().post(new PlayerEvent("video_update"));
                // The first-refresh duration is reported only once per process, gated by
                // QueryTiming.videoLoadFinished.
                if (!QueryTiming.videoLoadFinished) {
                    QueryTiming.videoLoadTime = System.currentTimeMillis() - st;
                    QueryTiming.videoLoadFinished = true;
                    QueryTiming.reportFileStats();
                }
                updatingFlag.set(false);

                // Scanning is skipped for an empty result. It runs after the flag is cleared, so
                // another refresh may start while it is scanning.
                if (ret.size() > 0) {
                    app.scan.VideoScanner.getInstance().scanFiles(ret);
                }
            }
        }).subscribeOn(scheduler);
    }


    /**
     * Inserts the items of list whose path has no row in the recent table, comparing paths
     * case-insensitively, and emits how many it passed to insertVideos. Example: a row "/s/A.mp4"
     * and list paths "/S/a.mp4" and "/s/b.mp4" give a count of 1, and only the second is inserted.
     * Items with an empty path always count as missing.
     */
    public Observable<Long> insertMissing(List<VideoItem> list) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                synchronized (lock) {
                    List<VideoInfo> infos = AppDatabase.getInstance().getRecentDao().getAll();
                    final int sz = infos.size();
                    // Keys are lower-cased paths. Null rows and rows with an empty path are
                    // skipped, and a later row with the same lower-cased path replaces an earlier
                    // one.
                    Map<String, VideoInfo> map = new HashMap<String, VideoInfo>(sz);
                    for (int i = 0; i < sz; i++) {
                        VideoInfo info = infos.get(i);
                        if (info == null) {
                            continue;
                        }
                        String path = info.getPath();
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        path = path.toLowerCase();
                        map.put(path, info);
                    }
                    long count = 0;
                    int size = list.size();
                    List<VideoInfo> temp = new ArrayList<VideoInfo>();
                    for (int i = 0; i < size; i++) {
                        VideoItem in = list.get(i);
                        if (in == null) {
                            continue;
                        }
                        VideoInfo inInfo = in.getInfo();
                        if (inInfo == null) {
                            continue;
                        }
                        String path = inInfo.getPath();
                        VideoInfo dbInfo = null;
                        if (!TextUtils.isEmpty(path)) {
                            dbInfo = map.get(inInfo.getPath().toLowerCase());
                        }
                        if (dbInfo == null) {
                            count++;
                            temp.add(inInfo);
                        }
                    }
                    VideoStorage.getInstance().insertVideos(temp);
                    emitter.onNext(count);
                }
            }
        }).subscribeOn(scheduler);
    }

    /**
     * Emits a copy of recentList, first replacing null with an empty list. It does not rebuild the
     * list, so it reflects the last rebuildRecent or removeVideos.
     */
    public Observable<List<VideoItem>> getRecentList() {
        return Observable.create(new ObservableOnSubscribe<List<VideoItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VideoItem>> emitter) {

                if (recentList == null) {
                    recentList = new ArrayList<VideoItem>();
                }
                emitter.onNext(new ArrayList<VideoItem>(recentList));
            }
        }).subscribeOn(scheduler);
    }

    /**
     * Deletes the items' decoder rows, reloads fileList and reapplies collection marks, then emits
     * the delete count returned by the decoder manager. Runs on the decoder manager's scheduler,
     * and only loadFileList inside it takes the lock.
     */
    public Observable<Integer> deleteFiles(List<VideoItem> list) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                List<VideoInfo2> data = VideoModelConverter.toDbItemList(list);
                int ret = DecoderManager.getInstance().delete(data);
                loadFileList();
                List<VideoItem> collected = CollectionManager.getInstance().getAll();
                CollectionManager.getInstance().markCollected(collected, fileList);
                emitter.onNext(ret);
            }
        }).subscribeOn(DecoderManager.getInstance().getScheduler());
    }

    /**
     * Deletes the files from storage first. Under the lock it then drops their recent rows and
     * collections, starts deleteFiles for their decoder rows, and rebuilds allVideos from the
     * remaining rows ordered by last time, followed by recentList and groups. Emits the number of
     * files deleted from disk, or -1 if the converted list is null.
     */
    public Observable<Integer> removeVideos(List<VideoItem> list) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                List<VideoInfo> info = VideoModelConverter.toVideoInfoList(list);
                Integer ret = VideoStorage.getInstance().deleteFilesFromList(info);
                synchronized (lock) {
                    AppDatabase.getInstance().getRecentDao().deleteAll(info);
                    CollectionManager.getInstance().removeCollections(list);
                    // Subscribed without an observer, so its count is discarded. It runs on the
                    // decoder scheduler and is not awaited before the rebuild below.
                    deleteFiles(list).subscribe();
                    List<VideoInfo> data = AppDatabase.getInstance().getRecentDao().getAllOrderedByLastTime();
                    List<VideoItem> items = VideoModelConverter.fromVideoInfoList(data);
                    allVideos = FileUtil.filterMediaVideos(items);
                    rebuildRecent();
                    groupList = VideoStorage.getInstance().buildGroups(allVideos);
                }
                // Outside the lock, fileList and recentList are replaced by the unmerged decoder
                // rows and the raw collection list, overriding what rebuildRecent just built.
                fileList = VideoModelConverter.fromDbItemList(DecoderManager.getInstance().queryAll());
                recentList = CollectionManager.getInstance().getAll();
                emitter.onNext(ret);
            }
        }).subscribeOn(scheduler);
    }

    /**
     * Clears every decoder row, resets fileList, reloads it from the now-empty table, reapplies
     * collection marks and always emits 0. Runs on the decoder manager's scheduler.
     */
    public Observable<Integer> clearFiles() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                DecoderManager.getInstance().clear();
                fileList = new ArrayList<VideoItem>();
                loadFileList();
                List<VideoItem> collected = CollectionManager.getInstance().getAll();

                CollectionManager.getInstance().markCollected(collected, fileList);
                emitter.onNext(0);
            }
        }).subscribeOn(DecoderManager.getInstance().getScheduler());
    }

    /**
     * Fills in media details for an item once. A null item, null info or info already marked
     * loaded ends the subscription without emitting. Encrypted paths are read through
     * VideoStorage.fillMediaInfo, others through the scanner's fillMetadata.
     */
    public Observable<VideoItem> loadVideoInfo(VideoItem item) {
        return Observable.create(new ObservableOnSubscribe<VideoItem>() {
            @Override
            public void subscribe(ObservableEmitter<VideoItem> emitter) {
                if (item == null) {
                    return;
                }
                VideoInfo info = item.getInfo();
                if (info == null || info.isHasLoad()) {
                    return;
                }
                final boolean encrypted = DataSourceFactory.isEncrypted(info.getPath(), QuantumApplication.getInstance());
                if (encrypted) {
                    VideoStorage.getInstance().fillMediaInfo(info);
                }
                else {
                    VideoScanner.getInstance().fillMetadata(info);
                }
                info.setEncrypted(encrypted);
                // Marking the info as loaded stops later calls from reading the media again.
                info.setHasLoad(true);
                // The filled info replaces the info of the allVideos entry with the same video id
                // and is saved to the recent table, both under the lock.
                synchronized (lock) {
                    updateItemInList(item, allVideos);
                    VideoStorage.getInstance().insertVideo(info);
                    emitter.onNext(item);
                }
            }
        }).subscribeOn(scheduler);
    }

    /**
     * Calls CollectionManager.removeCollections for the list, rebuilds recentList and groups, and
     * emits the count that call returned.
     */
    public Observable<Long> saveCollections(List<VideoItem> list) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                long ret = CollectionManager.getInstance().removeCollections(list);
                rebuildRecent();
                groupList = VideoStorage.getInstance().buildGroups(allVideos);
                emitter.onNext(ret);
            }
        }).subscribeOn(scheduler);
    }


    /**
     * Same order as refreshData, but with the fast scan for allVideos.
     */
    public final void reloadAllFast() {
        updateVideosFaster();
        loadFileList();
        rebuildRecent();
        groupList = VideoStorage.getInstance().buildGroups(allVideos);
    }


    /**
     * Guarded by removingFlag like the refresh guards. A null list clears the flag and emits -1.
     * Otherwise each item goes to CollectionManager.addCollection, and the number of calls
     * returning a positive value is emitted; results 5, 0 and 9 emit 2. The recent list and groups
     * are rebuilt before emitting.
     */
    public Observable<Long> removeCollections(List<VideoItem> list) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                if (removingFlag.get()) {
                    return;
                }
                removingFlag.set(true);
                if (list == null) {
                    removingFlag.set(false);
                    emitter.onNext(-1L);
                    return;
                }
                int sz = list.size();
                long ret = 0;
                for (int i = 0; i < sz; i++) {
                    long tmp = CollectionManager.getInstance().addCollection(list.get(i));
                    if (tmp > 0) {
                        ret++;
                    }
                }

                rebuildRecent();
                groupList = VideoStorage.getInstance().buildGroups(allVideos);
                emitter.onNext(ret);

                removingFlag.set(false);
            }
        }).subscribeOn(scheduler);
    }


    public final VideoInfo findVideoInfo(String path) {
        return VideoStorage.getInstance().findVideoByPath(path);
    }


    /**
     * Resolves a cache record to a VideoItem, using its key as a path; without a record or key, an
     * empty VideoItem is emitted. If the recent table has the path, the stored row is emitted,
     * marked checked with the collection time when a collection exists for it. Otherwise a row is
     * built from the record, inserted and emitted, taking the returned id as its video id when
     * that id is not negative.
     */
    public Observable<VideoItem> findVideoItem(CacheRecord record) {
        return Observable.create(new ObservableOnSubscribe<VideoItem>() {
            @Override
            public void subscribe(ObservableEmitter<VideoItem> emitter) {
                VideoItem item = new VideoItem();
                if (record == null || TextUtils.isEmpty(record.key)) {
                    emitter.onNext(item);
                    return;
                }
                VideoCollectionInfo info = CollectionManager.getInstance().findByPath(record.key);
                VideoItem created = null;
                VideoInfo dbInfo = null;
                long id = 0L;
                // Lookup and insert run under one lock hold, so another locked caller cannot
                // insert the same path between them.
                synchronized (lock) {
                    dbInfo = findVideoInfo(record.key);
                    if (dbInfo == null) {
                        VideoInfo temp = MediaUtils.buildVideoInfo(record);
                        created = VideoModelConverter.fromVideoInfo(temp);
                        id = VideoStorage.getInstance().insertVideo(created.getInfo());
                    }
                }
                if (dbInfo == null) {
                    if (id >= 0L) {
                        if (created == null) {
                            emitter.onNext(item);
                            return;
                        }
                        VideoInfo res = created.getInfo();
                        res.setVideoId(id);
                        created.setInfo(res);
                    }
                    if (created == null) {
                        emitter.onNext(item);
                        return;
                    }
                    emitter.onNext(created);
                }
                else {
                    item = VideoModelConverter.fromVideoInfo(dbInfo);
                    if (info != null) {
                        item.setChecked(true);
                        item.setLastModified(info.getCollectionTime());
                    }
                    else {
                        item.setChecked(false);
                    }
                    emitter.onNext(item);
                }
            }
        }).subscribeOn(scheduler);
    }


    /**
     * Renames the file through VideoStorage under the lock. On success, the item's updated info
     * replaces the entry with the same video id in allVideos, fileList and recentList, and groups
     * are rebuilt. The item is emitted either way, so the emission does not say whether the rename
     * succeeded.
     */
    public Observable<VideoItem> renameVideo(VideoItem item, String newName) {
        return Observable.create(new ObservableOnSubscribe<VideoItem>() {
            @Override
            public void subscribe(ObservableEmitter<VideoItem> emitter) {
                synchronized (lock) {
                    boolean ret = VideoStorage.getInstance().renameFile(item.getInfo(), newName);
                    if (ret) {
                        updateItemInList(item, allVideos);
                        updateItemInList(item, fileList);
                        updateItemInList(item, recentList);
                        List<VideoItem> temp = new ArrayList<VideoItem>();
                        temp.add(item);
                        groupList = VideoStorage.getInstance().buildGroups(allVideos);
                    }
                }
                if (item == null) {
                    emitter.onNext(new VideoItem());
                }else {
                    emitter.onNext(item);
                }
            }
        }).subscribeOn(scheduler);
    }


    /**
     * Replaces the info of the first entry in list whose video id equals the target's. The entry
     * object stays in place but now shares the target's info object. Entries or a target without
     * info are skipped, and with no match the list is unchanged.
     */
    public final void updateItemInList(VideoItem target, List<VideoItem> list) {
        int sz = list.size();
        for (int i = 0; i < sz; i++) {
            VideoItem in = list.get(i);
            VideoInfo original = in.getInfo();
            VideoInfo update = target.getInfo();
            if (original == null || update == null) {
                continue;
            }
            if (original.getVideoId() == update.getVideoId()) {
                in.setInfo(update);
                break;
            }
        }
    }

}
