package com.elnoren.bookshelf;

import com.elnoren.CoverCache;
import com.elnoren.bookshelf.dao.ClassifyDao2;
import com.elnoren.bookshelf.dao.ContentBookDao;
import com.elnoren.bookshelf.dao.WidgetBookDao;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.ClassifyDaoContract;
import com.elnoren.dao.ShelfDao;
import com.elnoren.dao.ShelfDaoContract;
import com.elnoren.dao.SqliteBookDao;
import com.elnoren.util.AppPaths;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Guice bindings for the bookshelf screen: shelf and book DAOs, the cover cache and the home
 * folder.
 */
public class BookShelfModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(BookListAdapter.class);
        bind(ShelfCoordinator.class);
        bind(ClassifyDaoContract.class).to(ClassifyDao2.class);
        bind(ShelfDaoContract.class).to(ContentBookDao.class);
        // The raw List binding is a single instance, so every injection of "cloudSearchHistory"
        // gets the same mutable list.
        bind(List.class).annotatedWith(Names.named("cloudSearchHistory")).toInstance(new ArrayList<>());

        bind(ShelfDao.class).to(WidgetBookDao.class);//shelf
        bind(BookDao.class).to(SqliteBookDao.class);//book
        bind(File.class).annotatedWith(Names.named("homeFolder")).toInstance(AppPaths.homeFolder);

        // One cover cache shared by every injector client; 50 is passed as its constructor
        // argument.
        bind(CoverCache.class).toInstance(new CoverCache(50));
    }
}
