/*
 * Immutable record of one MY_FAVOR row: id mirrors the autoincrement _id key, and the three
 * strings mirror TRAIN_CODE, FROM_STATION and TO_STATION. All values are fixed at construction.
 */
package com.just.mrwclient.plusin.favorite;

/**
 * 收藏的车次
 */
public class FavoriteItem {
    private final int id;
    private final String trainCode;
    private final String fromStation;
    private final String toStation;

    public FavoriteItem(int id, String trainCode, String fromStation, String toStation) {
        this.id = id;
        this.trainCode = trainCode;
        this.fromStation = fromStation;
        this.toStation = toStation;
    }

    public String getTrainCode() {
        return trainCode;
    }

    public String getFromStation() {
        return fromStation;
    }

    public String getToStation() {
        return toStation;
    }
}
