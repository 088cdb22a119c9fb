/*
 * Gives one unit of work its own set of DAOs over a shared SQLiteDatabase. For each DAO, the
 * constructor copies the config from the map that DaoMaster filled and gives the copy an identity
 * scope of the requested type. It then builds the DAO on that copy with this session and registers
 * it under its entity class, so the generic AbstractDaoSession methods can find the right DAO from
 * an entity object. clear empties every identity scope at once, and the getters return the DAOs
 * built here, which stay the same for the whole session.
 */
package com.solvora.allelix.dao;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import de.greenrobot.dao.internal.DaoConfig;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs. Each one holds this session's identity scope for its
     * table, and clear() reaches those scopes through these fields.
     */
    private final DaoConfig aquariumDaoConfig;
    private final DaoConfig inhabitantDaoConfig;
    private final DaoConfig invertebrateDaoConfig;
    private final DaoConfig plantDaoConfig;
    private final DaoConfig componentDaoConfig;
    private final DaoConfig taskDaoConfig;
    private final DaoConfig coralDaoConfig;
    private final DaoConfig costDaoConfig;
    private final DaoConfig diaryDaoConfig;
    private final DaoConfig photoDaoConfig;
    private final DaoConfig waterConditionDaoConfig;
    private final DaoConfig inventoryMediaDaoConfig;
    private final DaoConfig inventoryComponentDaoConfig;
    private final DaoConfig inventoryPopularNamesDaoConfig;
    private final DaoConfig inventoryWaterConditionDaoConfig;
    private final DaoConfig inventoryInhabitantDaoConfig;
    private final DaoConfig inventoryPlantDaoConfig;
    private final DaoConfig inventoryCoralDaoConfig;
    private final DaoConfig inventoryInvertebrateDaoConfig;
    private final DaoConfig latestNewsDaoConfig;

    /**
     * Built once in the constructor and never replaced; each DAO works through the matching config
     * field above.
     */
    private final AquariumDao aquariumDao;
    private final InhabitantDao inhabitantDao;
    private final InvertebrateDao invertebrateDao;
    private final PlantDao plantDao;
    private final ComponentDao componentDao;
    private final TaskDao taskDao;
    private final CoralDao coralDao;
    private final CostDao costDao;
    private final DiaryDao diaryDao;
    private final PhotoDao photoDao;
    private final WaterConditionDao waterConditionDao;
    private final InventoryMediaDao inventoryMediaDao;
    private final InventoryComponentDao inventoryComponentDao;
    private final InventoryPopularNamesDao inventoryPopularNamesDao;
    private final InventoryWaterConditionDao inventoryWaterConditionDao;
    private final InventoryInhabitantDao inventoryInhabitantDao;
    private final InventoryPlantDao inventoryPlantDao;
    private final InventoryCoralDao inventoryCoralDao;
    private final InventoryInvertebrateDao inventoryInvertebrateDao;
    private final LatestNewsDao latestNewsDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below. A missing entry makes get
     * return null, and the clone call then throws a NullPointerException, so the DaoMaster
     * constructor has to register each class.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db, and every DAO built here runs its SQL against that database.
        super(db);

        // Cloning leaves the map's entry untouched, so the identity scope set up on the next line
        // belongs only to this session's copy and not to the shared config.
        aquariumDaoConfig = daoConfigMap.get(AquariumDao.class).clone();
        // The type comes from the caller, and every table in this session gets the same kind of
        // scope.
        aquariumDaoConfig.initIdentityScope(type);

        inhabitantDaoConfig = daoConfigMap.get(InhabitantDao.class).clone();
        inhabitantDaoConfig.initIdentityScope(type);

        invertebrateDaoConfig = daoConfigMap.get(InvertebrateDao.class).clone();
        invertebrateDaoConfig.initIdentityScope(type);

        plantDaoConfig = daoConfigMap.get(PlantDao.class).clone();
        plantDaoConfig.initIdentityScope(type);

        componentDaoConfig = daoConfigMap.get(ComponentDao.class).clone();
        componentDaoConfig.initIdentityScope(type);

        taskDaoConfig = daoConfigMap.get(TaskDao.class).clone();
        taskDaoConfig.initIdentityScope(type);

        coralDaoConfig = daoConfigMap.get(CoralDao.class).clone();
        coralDaoConfig.initIdentityScope(type);

        // CostDao below is built on this copy, so its reads and _queryAquarium_Cost go through
        // this session's scope for COST.
        costDaoConfig = daoConfigMap.get(CostDao.class).clone();
        costDaoConfig.initIdentityScope(type);

        diaryDaoConfig = daoConfigMap.get(DiaryDao.class).clone();
        diaryDaoConfig.initIdentityScope(type);

        photoDaoConfig = daoConfigMap.get(PhotoDao.class).clone();
        photoDaoConfig.initIdentityScope(type);

        waterConditionDaoConfig = daoConfigMap.get(WaterConditionDao.class).clone();
        waterConditionDaoConfig.initIdentityScope(type);

        inventoryMediaDaoConfig = daoConfigMap.get(InventoryMediaDao.class).clone();
        inventoryMediaDaoConfig.initIdentityScope(type);

        inventoryComponentDaoConfig = daoConfigMap.get(InventoryComponentDao.class).clone();
        inventoryComponentDaoConfig.initIdentityScope(type);

        inventoryPopularNamesDaoConfig = daoConfigMap.get(InventoryPopularNamesDao.class).clone();
        inventoryPopularNamesDaoConfig.initIdentityScope(type);

        inventoryWaterConditionDaoConfig = daoConfigMap.get(InventoryWaterConditionDao.class).clone();
        inventoryWaterConditionDaoConfig.initIdentityScope(type);

        inventoryInhabitantDaoConfig = daoConfigMap.get(InventoryInhabitantDao.class).clone();
        inventoryInhabitantDaoConfig.initIdentityScope(type);

        inventoryPlantDaoConfig = daoConfigMap.get(InventoryPlantDao.class).clone();
        inventoryPlantDaoConfig.initIdentityScope(type);

        inventoryCoralDaoConfig = daoConfigMap.get(InventoryCoralDao.class).clone();
        inventoryCoralDaoConfig.initIdentityScope(type);

        inventoryInvertebrateDaoConfig = daoConfigMap.get(InventoryInvertebrateDao.class).clone();
        inventoryInvertebrateDaoConfig.initIdentityScope(type);

        latestNewsDaoConfig = daoConfigMap.get(LatestNewsDao.class).clone();
        latestNewsDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready. Passing this ties each DAO to the
        // session that owns it.
        aquariumDao = new AquariumDao(aquariumDaoConfig, this);
        inhabitantDao = new InhabitantDao(inhabitantDaoConfig, this);
        invertebrateDao = new InvertebrateDao(invertebrateDaoConfig, this);
        plantDao = new PlantDao(plantDaoConfig, this);
        componentDao = new ComponentDao(componentDaoConfig, this);
        taskDao = new TaskDao(taskDaoConfig, this);
        coralDao = new CoralDao(coralDaoConfig, this);
        costDao = new CostDao(costDaoConfig, this);
        diaryDao = new DiaryDao(diaryDaoConfig, this);
        photoDao = new PhotoDao(photoDaoConfig, this);
        waterConditionDao = new WaterConditionDao(waterConditionDaoConfig, this);
        inventoryMediaDao = new InventoryMediaDao(inventoryMediaDaoConfig, this);
        inventoryComponentDao = new InventoryComponentDao(inventoryComponentDaoConfig, this);
        inventoryPopularNamesDao = new InventoryPopularNamesDao(inventoryPopularNamesDaoConfig, this);
        inventoryWaterConditionDao = new InventoryWaterConditionDao(inventoryWaterConditionDaoConfig, this);
        inventoryInhabitantDao = new InventoryInhabitantDao(inventoryInhabitantDaoConfig, this);
        inventoryPlantDao = new InventoryPlantDao(inventoryPlantDaoConfig, this);
        inventoryCoralDao = new InventoryCoralDao(inventoryCoralDaoConfig, this);
        inventoryInvertebrateDao = new InventoryInvertebrateDao(inventoryInvertebrateDaoConfig, this);
        latestNewsDao = new LatestNewsDao(latestNewsDaoConfig, this);

        // Maps each entity class to its DAO, so session-level calls such as insert(entity) or
        // load(Class, key) pick the DAO from the entity's class. An entity class left out here
        // cannot be used through those calls.
        registerDao(Aquarium.class, aquariumDao);
        registerDao(Inhabitant.class, inhabitantDao);
        registerDao(Invertebrate.class, invertebrateDao);
        registerDao(Plant.class, plantDao);
        registerDao(Component.class, componentDao);
        registerDao(Task.class, taskDao);
        registerDao(Coral.class, coralDao);
        registerDao(Cost.class, costDao);
        registerDao(Diary.class, diaryDao);
        registerDao(Photo.class, photoDao);
        registerDao(WaterCondition.class, waterConditionDao);
        registerDao(InventoryMedia.class, inventoryMediaDao);
        registerDao(InventoryComponent.class, inventoryComponentDao);
        registerDao(InventoryPopularNames.class, inventoryPopularNamesDao);
        registerDao(InventoryWaterCondition.class, inventoryWaterConditionDao);
        registerDao(InventoryInhabitant.class, inventoryInhabitantDao);
        registerDao(InventoryPlant.class, inventoryPlantDao);
        registerDao(InventoryCoral.class, inventoryCoralDao);
        registerDao(InventoryInvertebrate.class, inventoryInvertebrateDao);
        registerDao(LatestNews.class, latestNewsDao);
    }
    
    /**
     * Empties the in-memory identity caches without touching the database, so later loads build
     * objects from fresh rows. Entity objects already handed out stay as they are, but they are no
     * longer returned for their keys.
     */
    public void clear() {
        aquariumDaoConfig.getIdentityScope().clear();
        inhabitantDaoConfig.getIdentityScope().clear();
        invertebrateDaoConfig.getIdentityScope().clear();
        plantDaoConfig.getIdentityScope().clear();
        componentDaoConfig.getIdentityScope().clear();
        taskDaoConfig.getIdentityScope().clear();
        coralDaoConfig.getIdentityScope().clear();
        costDaoConfig.getIdentityScope().clear();
        diaryDaoConfig.getIdentityScope().clear();
        photoDaoConfig.getIdentityScope().clear();
        waterConditionDaoConfig.getIdentityScope().clear();
        inventoryMediaDaoConfig.getIdentityScope().clear();
        inventoryComponentDaoConfig.getIdentityScope().clear();
        inventoryPopularNamesDaoConfig.getIdentityScope().clear();
        inventoryWaterConditionDaoConfig.getIdentityScope().clear();
        inventoryInhabitantDaoConfig.getIdentityScope().clear();
        inventoryPlantDaoConfig.getIdentityScope().clear();
        inventoryCoralDaoConfig.getIdentityScope().clear();
        inventoryInvertebrateDaoConfig.getIdentityScope().clear();
        latestNewsDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same instance on every call for the life of this session.
     */
    public AquariumDao getAquariumDao() {
        return aquariumDao;
    }

    public InhabitantDao getInhabitantDao() {
        return inhabitantDao;
    }

    public InvertebrateDao getInvertebrateDao() {
        return invertebrateDao;
    }

    public PlantDao getPlantDao() {
        return plantDao;
    }

    public ComponentDao getComponentDao() {
        return componentDao;
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public CoralDao getCoralDao() {
        return coralDao;
    }

    /**
     * Use this CostDao rather than building a new one, so that it shares this session's identity
     * scope and registration.
     */
    public CostDao getCostDao() {
        return costDao;
    }

    public DiaryDao getDiaryDao() {
        return diaryDao;
    }

    public PhotoDao getPhotoDao() {
        return photoDao;
    }

    public WaterConditionDao getWaterConditionDao() {
        return waterConditionDao;
    }

    public InventoryMediaDao getInventoryMediaDao() {
        return inventoryMediaDao;
    }

    public InventoryComponentDao getInventoryComponentDao() {
        return inventoryComponentDao;
    }

    public InventoryPopularNamesDao getInventoryPopularNamesDao() {
        return inventoryPopularNamesDao;
    }

    public InventoryWaterConditionDao getInventoryWaterConditionDao() {
        return inventoryWaterConditionDao;
    }

    public InventoryInhabitantDao getInventoryInhabitantDao() {
        return inventoryInhabitantDao;
    }

    public InventoryPlantDao getInventoryPlantDao() {
        return inventoryPlantDao;
    }

    public InventoryCoralDao getInventoryCoralDao() {
        return inventoryCoralDao;
    }

    public InventoryInvertebrateDao getInventoryInvertebrateDao() {
        return inventoryInvertebrateDao;
    }

    /**
     * The last DAO built and registered in the constructor. A new table's DAO needs a config
     * field, a DAO field, constructor steps, a clear() line and a getter here, plus registration
     * in DaoMaster.
     */
    public LatestNewsDao getLatestNewsDao() {
        return latestNewsDao;
    }

}
