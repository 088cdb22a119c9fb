/*
 * Keeps a local copy of a remote inventory of inhabitants, plants, corals, invertebrates,
 * components and news. A bound client can call isFetchDue or isInventoryEmpty and then
 * fetchInventory. That method downloads JSON on an AsyncTask and sends the last fetch time so the
 * server can answer 304. When the parsed result passes isComplete, persistInventory deletes every
 * inventory table and rewrites it from the DTOs through the save helpers, and then the fetch time
 * is stored. The state shared across calls is the application's DaoSession and the
 * inventory_last_fetched preference.
 */
package com.solvora.allelix.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.backend.ParseUtils;
import com.solvora.allelix.backend.model.ComponentDTO;
import com.solvora.allelix.backend.model.CoralDTO;
import com.solvora.allelix.backend.model.InhabitantDTO;
import com.solvora.allelix.backend.model.InventoryDTO;
import com.solvora.allelix.backend.model.InvertebrateDTO;
import com.solvora.allelix.backend.model.MediaDTO;
import com.solvora.allelix.backend.model.NewsDTO;
import com.solvora.allelix.backend.model.PlantDTO;
import com.solvora.allelix.backend.model.WaterConditionDTO;
import com.solvora.allelix.backend.network.HttpsRequest;
import com.solvora.allelix.backend.network.request.InventoryDataRequestParameter;
import com.solvora.allelix.dao.DaoSession;
import com.solvora.allelix.dao.InventoryComponent;
import com.solvora.allelix.dao.InventoryCoral;
import com.solvora.allelix.dao.InventoryInhabitant;
import com.solvora.allelix.dao.InventoryInvertebrate;
import com.solvora.allelix.dao.InventoryMedia;
import com.solvora.allelix.dao.InventoryPlant;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.InventoryWaterCondition;
import com.solvora.allelix.dao.LatestNews;
import com.solvora.allelix.util.PreferenceHelper;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

public class InventoryService extends Service {
    private static final String TAG = InventoryService.class.getSimpleName();

    /**
     * Handed to every client in onBind; through InventoryBinder it gives back this service
     * instance itself.
     */
    private final IBinder binder = new InventoryBinder();

    public InventoryService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed while started; the
        // intent itself is not read.
        return Service.START_STICKY;
    }

    /**
     * Due once more than 24 hours (86,400,000 ms) have passed since the stored fetch time. For
     * example, a fetch stored 25 hours ago gives true and one stored 23 hours ago gives false. A
     * 304 answer also refreshes the stored time, so it pushes the next due fetch back as well.
     */
    public boolean isFetchDue() {
        long last_fetch = getLastFetchTime();
        return System.currentTimeMillis() - (1000 * 60 * 60 * 24) > last_fetch;
    }

    /**
     * Counts only the component table. Any inventory written by persistInventory has at least one
     * component, because isComplete rejects an empty component list.
     */
    public boolean isInventoryEmpty() {
        AlleLixApplication app = AlleLixApplication.Companion.getInstance();
        DaoSession daoSession = app.getDaoSession();
        return daoSession.getInventoryComponentDao().count() == 0;
    }

    /**
     * Links the name to its owner only through the invertebrate id field of the shared
     * popular-names table. The plant, coral and inhabitant helpers do the same with their own id
     * field.
     */
    private void addInvertebratePopularName(DaoSession daoSession, String s, long id) {
        InventoryPopularNames inventoryPopularNames = new InventoryPopularNames();
        inventoryPopularNames.setName(s);
        inventoryPopularNames.setInventoryInvertebrateId(id);

        daoSession.insert(inventoryPopularNames);
    }

    /**
     * Inserts the plant row first because its generated id is the foreign key of its popular names
     * and media. Enum fields are stored as ordinals, so reordering the enum constants changes the
     * meaning of stored rows; a null enum leaves the column unset.
     */
    private void savePlant(DaoSession daoSession, PlantDTO plantDTO) {
        InventoryPlant inventoryPlant = new InventoryPlant();

        inventoryPlant.setScientificName(plantDTO.getScientificName());
        inventoryPlant.setScientificFamily(plantDTO.getScientificFamily());

        if (plantDTO.getDifficulty() != null) {
            inventoryPlant.setDifficulty(plantDTO.getDifficulty().ordinal());
        }
        if (plantDTO.getGrowthRate() != null) {
            inventoryPlant.setGrowthRate(plantDTO.getGrowthRate().ordinal());
        }
        inventoryPlant.setGrowthHeight(plantDTO.getGrowthHeight());
        if (plantDTO.getLightRequirement() != null) {
            inventoryPlant.setLightRequirement(plantDTO.getLightRequirement().ordinal());
        }
        if (plantDTO.getPosition() != null) {
            inventoryPlant.setPosition(plantDTO.getPosition().ordinal());
        }

        // The entity object is kept after the insert so the water condition id can still be set on
        // it.
        long inventory_plant_id = daoSession.insert(inventoryPlant);

        if (plantDTO.getWaterConditions() != null) {
            // The water condition is a row of its own that the plant refers to. This id reaches
            // the database only through the update at the end of the method.
            inventoryPlant.setWaterConditionId(saveWaterCondition(daoSession, plantDTO.getWaterConditions()));
        }

        if (plantDTO.getPopularNames() != null) {
            for (String popular_name : plantDTO.getPopularNames()) {
                addPlantPopularName(daoSession, popular_name, inventory_plant_id);
            }
        }

        if (plantDTO.getMedia() != null) {
            for (MediaDTO mediaDTO : plantDTO.getMedia()) {
                savePlantMedia(daoSession, mediaDTO, inventory_plant_id);
            }
        }

        // Without this update, the water condition id set above would stay in memory only.
        daoSession.update(inventoryPlant);
    }

    /**
     * Media rows of every owner type share one table, and only the owner id field differs between
     * this helper and its coral, inhabitant, invertebrate and component counterparts. A null media
     * type leaves the type column unset.
     */
    private void savePlantMedia(DaoSession daoSession, MediaDTO mediaDTO, long plantId) {
        InventoryMedia media = new InventoryMedia();
        if (mediaDTO.getType() != null) {
            media.setType(mediaDTO.getType().ordinal());
        }
        media.setFilename(mediaDTO.getFilename());
        media.setAuthor(mediaDTO.getAuthor());
        media.setLicense(mediaDTO.getLicense());
        media.setLicenseUri(mediaDTO.getLicenseUri());
        media.setInventoryPlantId(plantId);

        daoSession.insert(media);
    }

    private void addPlantPopularName(DaoSession daoSession, String name, long plant_id) {
        InventoryPopularNames popularNames = new InventoryPopularNames();
        popularNames.setName(name);
        popularNames.setInventoryPlantId(plant_id);

        daoSession.insert(popularNames);
    }

    /**
     * The null first argument leaves the key to the database, so each news item gets a new row.
     */
    private void saveNews(DaoSession daoSession, NewsDTO newsDTO) {
        LatestNews latestNews = new LatestNews(null,
                newsDTO.getMessageId(),
                newsDTO.getMessage(),
                newsDTO.getLanguage(),
                newsDTO.getValidFrom(),
                newsDTO.getValidUntil());

        daoSession.insert(latestNews);
    }

    /**
     * Each of the six ranges is optional, and so is each bound. Bounds that are present are stored
     * as text through String.valueOf; missing ones stay unset. Returns the id of the new row,
     * which the caller stores on its owning entity.
     */
    private long saveWaterCondition(DaoSession daoSession, WaterConditionDTO waterConditionDTO) {
        InventoryWaterCondition inventoryWaterCondition = new InventoryWaterCondition();

        if (waterConditionDTO.getPh() != null) {
            if (waterConditionDTO.getPh().getMin() != null) {
                inventoryWaterCondition.setPhMin(String.valueOf(waterConditionDTO.getPh().getMin()));
            }
            if (waterConditionDTO.getPh().getMax() != null) {
                inventoryWaterCondition.setPhMax(String.valueOf(waterConditionDTO.getPh().getMax()));
            }
        }

        if (waterConditionDTO.getTemperature() != null) {
            if (waterConditionDTO.getTemperature().getMin() != null) {
                inventoryWaterCondition.setTemperatureMin(String.valueOf(waterConditionDTO.getTemperature().getMin()));
            }
            if (waterConditionDTO.getTemperature().getMax() != null) {
                inventoryWaterCondition.setTemperatureMax(String.valueOf(waterConditionDTO.getTemperature().getMax()));
            }
        }

        if (waterConditionDTO.getTotalHardness() != null) {
            if (waterConditionDTO.getTotalHardness().getMin() != null) {
                inventoryWaterCondition.setTotalHardnessMin(String.valueOf(waterConditionDTO.getTotalHardness().getMin()));
            }
            if (waterConditionDTO.getTotalHardness().getMax() != null) {
                inventoryWaterCondition.setTotalHardnessMax(String.valueOf(waterConditionDTO.getTotalHardness().getMax()));
            }
        }

        if (waterConditionDTO.getCarbonateHardness() != null) {
            if (waterConditionDTO.getCarbonateHardness().getMin() != null) {
                inventoryWaterCondition.setCarbonateHardnessMin(String.valueOf(waterConditionDTO.getCarbonateHardness().getMin()));
            }
            if (waterConditionDTO.getCarbonateHardness().getMax() != null) {
                inventoryWaterCondition.setCarbonateHardnessMax(String.valueOf(waterConditionDTO.getCarbonateHardness().getMax()));
            }
        }

        if (waterConditionDTO.getCalcium() != null) {
            if (waterConditionDTO.getCalcium().getMin() != null) {
                inventoryWaterCondition.setCalciumMin(String.valueOf(waterConditionDTO.getCalcium().getMin()));
            }
            if (waterConditionDTO.getCalcium().getMax() != null) {
                inventoryWaterCondition.setCalciumMax(String.valueOf(waterConditionDTO.getCalcium().getMax()));
            }
        }

        if (waterConditionDTO.getMagnesium() != null) {
            if (waterConditionDTO.getMagnesium().getMin() != null) {
                inventoryWaterCondition.setMagnesiumMin(String.valueOf(waterConditionDTO.getMagnesium().getMin()));
            }
            if (waterConditionDTO.getMagnesium().getMax() != null) {
                inventoryWaterCondition.setMagnesiumMax(String.valueOf(waterConditionDTO.getMagnesium().getMax()));
            }
        }

        return daoSession.insert(inventoryWaterCondition);
    }

    /**
     * Called after a complete inventory is persisted and on a 304 answer. The stored value is read
     * by isFetchDue and sent as the last-modification time of the next request.
     */
    private void updateLastFetchTime() {
        PreferenceHelper.putLong(this, "inventory_last_fetched", System.currentTimeMillis());
    }

    private long getLastFetchTime() {
        // The 2 is the default passed to PreferenceHelper for when no fetch time has been stored
        // yet.
        return PreferenceHelper.getLong2(this, "inventory_last_fetched", 2);
    }

    /**
     * News must be present but may be empty, while the five other lists must each hold at least
     * one entry. A null DTO, as returned on a 304 or any failure, is never complete. This guard
     * keeps persistInventory from wiping the tables for a partial download.
     */
    private boolean isComplete(InventoryDTO inventoryDTO) {
        if (inventoryDTO == null) return false;

        return inventoryDTO.getNews() != null
                && inventoryDTO.getInhabitants() != null
                && inventoryDTO.getPlants() != null
                && inventoryDTO.getCorals() != null
                && inventoryDTO.getInvertebrates() != null
                && inventoryDTO.getComponents() != null
                && inventoryDTO.getInhabitants().size() != 0
                && inventoryDTO.getPlants().size() != 0
                && inventoryDTO.getCorals().size() != 0
                && inventoryDTO.getInvertebrates().size() != 0
                && inventoryDTO.getComponents().size() != 0;
    }

    /**
     * Runs on the calling thread, which in fetchInventory is the main thread inside onPostExecute.
     * The deletes and all the inserts share one runInTx call, so they run as one transaction.
     */
    private void persistInventory(final InventoryDTO inventoryDTO) {
        final DaoSession daoSession = AlleLixApplication.Companion.getInstance().getDaoSession();

        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // delete from all tables first.
                daoSession.getLatestNewsDao().deleteAll();
                daoSession.getInventoryInhabitantDao().deleteAll();
                daoSession.getInventoryPlantDao().deleteAll();
                daoSession.getInventoryCoralDao().deleteAll();
                daoSession.getInventoryInvertebrateDao().deleteAll();
                daoSession.getInventoryComponentDao().deleteAll();
                // The child tables for popular names, water conditions and media are cleared too.
                // Every save helper inserts fresh child rows rather than reusing old ones, so
                // stale rows would otherwise pile up.
                daoSession.getInventoryPopularNamesDao().deleteAll();
                daoSession.getInventoryWaterConditionDao().deleteAll();
                daoSession.getInventoryMediaDao().deleteAll();

                // save in new values.
                for (NewsDTO newsDTO : inventoryDTO.getNews()) {
                    saveNews(daoSession, newsDTO);
                }

                // Each list is non-null here, since isComplete checked it before this runs.
                for (InhabitantDTO inhabitantDTO : inventoryDTO.getInhabitants()) {
                    saveInhabitant(daoSession, inhabitantDTO);
                }

                for (PlantDTO plantDTO : inventoryDTO.getPlants()) {
                    savePlant(daoSession, plantDTO);
                }

                for (CoralDTO coralDTO : inventoryDTO.getCorals()) {
                    saveCoral(daoSession, coralDTO);
                }

                for (InvertebrateDTO invertebrateDTO : inventoryDTO.getInvertebrates()) {
                    saveInvertebrate(daoSession, invertebrateDTO);
                }

                for (ComponentDTO componentDTO : inventoryDTO.getComponents()) {
                    saveComponent(daoSession, componentDTO);
                }
            }
        });
    }

    /**
     * A component has no water condition and no popular names, so no update is needed after the
     * insert. Only media rows are linked to the new id.
     */
    private void saveComponent(DaoSession daoSession, ComponentDTO componentDTO) {
        InventoryComponent component = new InventoryComponent();
        component.setGtin(componentDTO.getGtin());
        component.setManufacturer(componentDTO.getManufacturer());
        component.setProductName(componentDTO.getProductName());
        if (componentDTO.getWattage() != null) {
            // Wattage is stored as text and left unset when absent.
            component.setWattage(String.valueOf(componentDTO.getWattage()));
        }
        component.setRecommendedDailyOperatingTime(componentDTO.getRecommendedDailyOperatingTime());
        component.setDaysUntilReplace(componentDTO.getDaysUntilReplace());
        component.setMtbf(componentDTO.getMtbf());
        component.setUri(componentDTO.getUri());

        long inventory_component_id = daoSession.insert(component);

        if (componentDTO.getMedia() != null) {
            for (MediaDTO mediaDTO : componentDTO.getMedia()) {
                saveComponentMedia(daoSession, mediaDTO, inventory_component_id);
            }
        }
    }

    private void saveComponentMedia(DaoSession daoSession, MediaDTO mediaDTO, long inventory_component_id) {
        InventoryMedia media = new InventoryMedia();
        if (mediaDTO.getType() != null) {
            media.setType(mediaDTO.getType().ordinal());
        }
        media.setFilename(mediaDTO.getFilename());
        media.setAuthor(mediaDTO.getAuthor());
        media.setLicense(mediaDTO.getLicense());
        media.setLicenseUri(mediaDTO.getLicenseUri());
        media.setInventoryComponentId(inventory_component_id);

        daoSession.insert(media);
    }

    /**
     * Follows the same order as savePlant: insert the coral, link its child rows, then update. The
     * final update is what stores the water condition id.
     */
    private void saveCoral(DaoSession daoSession, CoralDTO coralDTO) {
        InventoryCoral inventoryCoral = new InventoryCoral();
        inventoryCoral.setScientificName(coralDTO.getScientificName());
        inventoryCoral.setScientificFamily(coralDTO.getScientificFamily());
        inventoryCoral.setGrowthHeight(coralDTO.getGrowthHeight());

        if (coralDTO.getFlow() != null) {
            inventoryCoral.setFlow(coralDTO.getFlow().ordinal());
        }

        inventoryCoral.setToxic(coralDTO.getToxic());
        if (coralDTO.getLightRequirement() != null) {
            inventoryCoral.setLightRequirement(coralDTO.getLightRequirement().ordinal());
        }
        if (coralDTO.getDifficulty() != null) {
            inventoryCoral.setDifficulty(coralDTO.getDifficulty().ordinal());
        }
        if (coralDTO.getGrowthRate() != null) {
            inventoryCoral.setGrowthRate(coralDTO.getGrowthRate().ordinal());
        }

        // The generated id becomes the foreign key for this coral's popular names and media.
        long inventory_coral_id = daoSession.insert(inventoryCoral);

        if (coralDTO.getWaterConditions() != null) {
            inventoryCoral.setWaterConditionId(saveWaterCondition(daoSession, coralDTO.getWaterConditions()));
        }

        if (coralDTO.getPopularNames() != null) {
            for (String popular_name : coralDTO.getPopularNames()) {
                addCoralPopularName(daoSession, popular_name, inventory_coral_id);
            }
        }

        if (coralDTO.getMedia() != null) {
            for (MediaDTO mediaDTO : coralDTO.getMedia()) {
                saveCoralMedia(daoSession, mediaDTO, inventory_coral_id);
            }
        }

        daoSession.update(inventoryCoral);
    }

    private void saveCoralMedia(DaoSession daoSession, MediaDTO mediaDTO, long coralId) {
        InventoryMedia media = new InventoryMedia();
        if (mediaDTO.getType() != null) {
            media.setType(mediaDTO.getType().ordinal());
        }
        media.setFilename(mediaDTO.getFilename());
        media.setAuthor(mediaDTO.getAuthor());
        media.setLicense(mediaDTO.getLicense());
        media.setLicenseUri(mediaDTO.getLicenseUri());
        media.setInventoryCoralId(coralId);

        daoSession.insert(media);
    }

    private void addCoralPopularName(DaoSession daoSession, String name, long coral_id) {
        InventoryPopularNames popularNames = new InventoryPopularNames();
        popularNames.setName(name);
        popularNames.setInventoryCoralId(coral_id);

        daoSession.insert(popularNames);
    }

    /**
     * Uses the same insert, link children, then update order as savePlant. Social behavior is kept
     * as an enum ordinal and left unset when null.
     */
    private void saveInhabitant(DaoSession daoSession, InhabitantDTO inhabitantDTO) {
        InventoryInhabitant inventoryInhabitant = new InventoryInhabitant();
        inventoryInhabitant.setScientificName(inhabitantDTO.getScientificName());
        inventoryInhabitant.setScientificFamily(inhabitantDTO.getScientificFamily());
        inventoryInhabitant.setMaxLenght(inhabitantDTO.getMaxLength());
        inventoryInhabitant.setRequiredEdgeLength(inhabitantDTO.getRequiredEdgeLength());

        if (inhabitantDTO.getSocialBehavior() != null) {
            inventoryInhabitant.setSocialBehavior(inhabitantDTO.getSocialBehavior().ordinal());
        }

        long inhabitant_id = daoSession.insert(inventoryInhabitant);

        if (inhabitantDTO.getWaterConditions() != null) {
            inventoryInhabitant.setWaterConditionId(saveWaterCondition(daoSession, inhabitantDTO.getWaterConditions()));
        }

        if (inhabitantDTO.getPopularNames() != null) {
            for (String name : inhabitantDTO.getPopularNames()) {
                addInhabitantPopularName(daoSession, name, inhabitant_id);
            }
        }

        if (inhabitantDTO.getMedia() != null) {
            for (MediaDTO mediaDTO : inhabitantDTO.getMedia()) {
                saveInhabitantMedia(daoSession, mediaDTO, inhabitant_id);
            }
        }

        daoSession.update(inventoryInhabitant);
    }

    private void saveInhabitantMedia(DaoSession daoSession, MediaDTO mediaDTO, long inhabitant_id) {
        InventoryMedia media = new InventoryMedia();
        if (mediaDTO.getType() != null) {
            media.setType(mediaDTO.getType().ordinal());
        }
        media.setFilename(mediaDTO.getFilename());
        media.setAuthor(mediaDTO.getAuthor());
        media.setLicense(mediaDTO.getLicense());
        media.setLicenseUri(mediaDTO.getLicenseUri());
        media.setInventoryInhabitantId(inhabitant_id);

        daoSession.insert(media);
    }

    private void addInhabitantPopularName(DaoSession daoSession, String s, long inhabitant_id) {
        InventoryPopularNames inventoryPopularNames = new InventoryPopularNames();
        inventoryPopularNames.setName(s);
        inventoryPopularNames.setInventoryInhabitantId(inhabitant_id);

        daoSession.insert(inventoryPopularNames);
    }

    /**
     * Only the two names are copied onto the row itself. The update at the end still matters,
     * because it stores the water condition id.
     */
    private void saveInvertebrate(DaoSession daoSession, InvertebrateDTO invertebrateDTO) {
        InventoryInvertebrate inventoryInvertebrate = new InventoryInvertebrate();
        inventoryInvertebrate.setScientificName(invertebrateDTO.getScientificName());
        inventoryInvertebrate.setScientificFamily(invertebrateDTO.getScientificFamily());

        long inventory_invertebrate_id = daoSession.insert(inventoryInvertebrate);

        if (invertebrateDTO.getWaterConditions() != null) {
            inventoryInvertebrate.setWaterConditionId(saveWaterCondition(daoSession, invertebrateDTO.getWaterConditions()));
        }

        if (invertebrateDTO.getPopularNames() != null) {
            for (String name : invertebrateDTO.getPopularNames()) {
                addInvertebratePopularName(daoSession, name, inventory_invertebrate_id);
            }
        }

        if (invertebrateDTO.getMedia() != null) {
            for (MediaDTO mediaDTO : invertebrateDTO.getMedia()) {
                saveInvertebrateMedia(daoSession, mediaDTO, inventory_invertebrate_id);
            }
        }

        daoSession.update(inventoryInvertebrate);
    }

    private void saveInvertebrateMedia(DaoSession daoSession, MediaDTO mediaDTO, long invertebrate_id) {
        InventoryMedia media = new InventoryMedia();
        if (mediaDTO.getType() != null) {
            media.setType(mediaDTO.getType().ordinal());
        }
        media.setFilename(mediaDTO.getFilename());
        media.setAuthor(mediaDTO.getAuthor());
        media.setLicense(mediaDTO.getLicense());
        media.setLicenseUri(mediaDTO.getLicenseUri());
        media.setInventoryInvertebrateId(invertebrate_id);

        daoSession.insert(media);
    }

    /**
     * Returns at once, and the listener is called later on the main thread from onPostExecute. If
     * the inventory_url resource is not a valid URI, the method returns without calling either
     * callback.
     */
    public void fetchInventory(final FetchListener listener) {

        URI uri;
        try {
            uri = new URI(getString(R.string.inventory_url));
        } catch (URISyntaxException e) {
            return;
        }

        AsyncTask<URI, Integer, InventoryDTO> asyncTask = new AsyncTask<URI, Integer, InventoryDTO>() {

            // Both fields are set in doInBackground and read in onPostExecute; notModified becomes
            // true only on a 304 answer.
            long startTime;
            boolean notModified;

            @Override
            protected InventoryDTO doInBackground(URI... uris) {
                startTime = System.currentTimeMillis();

                InventoryDataRequestParameter remoteSource = new InventoryDataRequestParameter(uris[0]);
                InventoryDTO inventoryDTO = null;

                HttpsRequest httpClient = new HttpsRequest(remoteSource);
                try {
                    // The stored fetch time goes out as the last-modification time, which lets the
                    // server answer 304 when nothing has changed.
                    httpClient.setLastModification(getLastFetchTime());
                    httpClient.connect();

                    // 304: nothing changed since the last fetch
                    if (httpClient.getResponseCode() == 304) {
                        // A 304 counts as a fetch, so isFetchDue waits another day, and
                        // onPostExecute reports it as a success: the stored inventory is current.
                        updateLastFetchTime();
                        notModified = true;
                        return null;
                    }

                    // The body is read only after a non-304 answer. A 403, a 503 or a missing
                    // stream each ends with a null result, which onPostExecute reports as a
                    // failure.
                    InputStream inputStream = httpClient.execute();

                    if (httpClient.getResponseCode() == 403) {
                        return null;
                    }

                    if (httpClient.getResponseCode() == 503) {
                        return null;
                    }

                    if (inputStream == null) {
                        return null;
                    }

                    JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream));

                    // Gson reads straight from the stream into InventoryDTO. A parse error falls
                    // to the catch below and leaves the result null.
                    inventoryDTO = ParseUtils.getGson().fromJson(jsonReader, InventoryDTO.class);

                } catch (Exception ex){
                    // a failed fetch leaves the result null
                } finally {
                    try {
                        // Runs on every path, including the early returns above.
                        httpClient.disconnect();
                    } catch (Exception ignored) {
                        // the result is kept as it is
                    }
                }

                return inventoryDTO;
            }

            @Override
            protected void onPostExecute(InventoryDTO inventoryDTO) {
                long endTime = System.currentTimeMillis() - startTime;
                // A 304 always yields a null DTO, so it fails isComplete and is handled by the
                // notModified branch instead.
                if (isComplete(inventoryDTO)) {
                    persistInventory(inventoryDTO);
                    // The fetch time is stored only after the new data has been written.
                    updateLastFetchTime();

                    listener.onSuccess();
                } else if (notModified) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        };

        // AsyncTask.execute must be called from the main thread; doInBackground then receives this
        // URI as uris[0] on a background thread.
        asyncTask.execute(uri);
    }

    /**
     * Callback for fetchInventory. onFailure covers incomplete data, error codes and exceptions;
     * a 304 (nothing changed) is a success.
     */
    public interface FetchListener {
        void onSuccess();
        void onFailure();
    }


    public class InventoryBinder extends Binder {
        /**
         * Returns the outer service, so bound clients call its public methods directly.
         */
        public InventoryService getService() {
            return InventoryService.this;
        }
    }
}
