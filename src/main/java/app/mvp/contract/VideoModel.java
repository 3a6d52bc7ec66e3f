/*
 * Empty marker interface; VideoListSource implements it for its bean list.
 */
package app.mvp.contract;

public interface VideoModel {
}
